/*
 * A mutable list-entry model with a title, description, count, type, position and selection flag.
 * Each field is public and also has a getter and setter, so callers can use either.
 */
package app.pushinfo;

public class PageItem extends BaseModel{
    public int position;
    public String title;
    /**
     * Defaults to false until setSelected is called.
     */
    public boolean selected;
    public String description;
    public int count;
    public int type;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
