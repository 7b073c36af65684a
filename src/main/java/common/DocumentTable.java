package common;

/**
 * The content of a library window (DocumentPanel.createTable): the component that shows the
 * library. Its classes are java.awt.Components.
 */
public interface DocumentTable
{
}
