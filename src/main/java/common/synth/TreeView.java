package common.synth;

/**
 * A tree view of a document's items, as an editor shows it in a document window. The tree
 * components (JTree subclasses) implement it; the editor lays them out.
 */
public interface TreeView
{
}
