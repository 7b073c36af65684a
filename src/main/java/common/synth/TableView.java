package common.synth;

/**
 * A table view of a document's items, as an editor shows it in a document window. The table
 * components (JTable subclasses) implement it; the editor lays them out.
 */
public interface TableView
{
}
