/*
 * One page of a paged result of element type T: the items, page number and size, totals,
 * first/last/empty flags, and the neighbouring page numbers and start and end indices. Every value
 * is a plain public field, filled from outside, with nothing here keeping them consistent with
 * each other.
 */
package com.calvolio.corelib.entity.session;

import java.util.List;

public class PagesInfo<T> {

    public int pageSize;
    public int pageNumber;
    public boolean lastPage;
    public String context;
    public List<T> items;
    public int totalItemsCount;
    public int lastPageNumber;
    public int totalPageCount;
    public int firstPageNumber;
    public boolean firstPage;
    public boolean empty;
    public int pageEndIndex;
    public int prevPageNumber;
    public int nextPageNumber;
    public int pageStartIndex;
    public int prevPageEndIndex;
    public int nextPageStartIndex;

    @Override
    public String toString() {
        // Prints only items.size(), not the items themselves, so items must be non-null before
        // this is called or a NullPointerException is thrown; the remaining fields are printed
        // exactly as set.
        return "PagesInfo{" +
                "pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", items=" + items.size() +
                ", lastPage=" + lastPage +
                ", context='" + context + '\'' +
                ", totalItemsCount=" + totalItemsCount +
                ", lastPageNumber=" + lastPageNumber +
                ", totalPageCount=" + totalPageCount +
                ", firstPageNumber=" + firstPageNumber +
                ", firstPage=" + firstPage +
                ", empty=" + empty +
                ", pageEndIndex=" + pageEndIndex +
                ", prevPageNumber=" + prevPageNumber +
                ", nextPageNumber=" + nextPageNumber +
                ", pageStartIndex=" + pageStartIndex +
                ", prevPageEndIndex=" + prevPageEndIndex +
                ", nextPageStartIndex=" + nextPageStartIndex +
                '}';
    }
}
