/*
 * Parses JSON array text into BannerItem objects, one per non-empty element.
 */
package app.gateway.response;

public class BannerList extends ParsedList<BannerItem> {

    @Override
    protected BannerItem createItem() {
        return new BannerItem();
    }
}
