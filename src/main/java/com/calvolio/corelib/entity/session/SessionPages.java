/*
 * Generic page of results of type T. It holds the page's items along with page size, page numbers,
 * item indices, first, last and empty flags, and a context string. Every value is a plain field
 * filled from outside the class; nothing here derives one field from another.
 */
package com.calvolio.corelib.entity.session;

import java.util.List;

/**
 * Partition information of a paging operation
 */
public class SessionPages<T> {
    // 每页显示的条目数
    public int pageSize;
    // 当前显示第几页
    public int pageNumber;
    // 条目
    public List<T> items;
    // 是否是最后一页
    public boolean lastPage;
    // 分页上下文
    public String context;
    // 总条目数
    public int totalItemsCount;
    // 最后一页的页数
    public int lastPageNumber;
    // 总页数
    public int totalPageCount;
    // 第一页的页数
    public int firstPageNumber;
    // 是否是第一页
    public boolean firstPage;
    // 是否为空
    public boolean empty;
    // 当前页最后一个条目的index
    public int pageEndIndex;
    // 向前的页数
    public int prevPageNumber;
    // 向后的页数
    public int nextPageNumber;
    // 当前页第一个条目的index
    public int pageStartIndex;
    // 上一页最后一个条目的index
    public int prevPageEndIndex;
    // 下一页第一个条目的index
    public int nextPageStartIndex;

    @Override
    public String toString() {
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
