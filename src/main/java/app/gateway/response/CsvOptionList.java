/*
 * Parses JSON array text into CsvOption objects, one per non-empty element.
 */
package app.gateway.response;

public class CsvOptionList extends ParsedList<CsvOption>{
    @Override
    protected CsvOption createItem() {
        return new CsvOption();
    }
}
