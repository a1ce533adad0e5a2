/*
 * Holds start, end and page count for an AftIndexFile. Only end has a getter, and the page count
 * is read through the static getPages.
 */
package unnamed;

class PageRange {
    private int start;
    private int end;
    private int pages;
    private final AftIndexFile owner;

    public int getEnd() {
        return end;
    }

    static final int getPages(PageRange range) {
        return range.pages;
    }

    public PageRange(AftIndexFile owner, int start, int end, int pages) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.pages = pages;
    }
}
