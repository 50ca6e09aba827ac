/*
 * Parses JSON array text into Purchase objects, one per non-empty element.
 */
package app.gateway.response;

public class PurchaseList extends ParsedList<Purchase> {
    @Override
    protected Purchase createItem() {
        return new Purchase();
    }
}
