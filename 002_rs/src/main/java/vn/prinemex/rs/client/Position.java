/*
 * Place of a signature box: x and y in PDF units and a page counted from 1, as the tests show
 * (page 3 of a two-page PDF fails).
 */
package vn.prinemex.rs.client;

public class Position {
    private int xpoint;
    private int ypoint;
    private int page;

    public int getXpoint() {
        return xpoint;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    public int getYpoint() {
        return ypoint;
    }

    public void setYpoint(int ypoint) {
        this.ypoint = ypoint;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
