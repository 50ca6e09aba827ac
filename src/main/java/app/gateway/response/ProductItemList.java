/*
 * Parses JSON array text into ProductItem objects, one per non-empty element.
 */
package app.gateway.response;

public class ProductItemList extends ParsedList<ProductItem>{
    @Override
    protected ProductItem createItem() {
        return new ProductItem();
    }
}
