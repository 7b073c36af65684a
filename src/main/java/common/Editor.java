package common;

import common.synth.Container;
import common.synth.Settings;
import common.synth.TableView;
import common.synth.TreeView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.undo.UndoableEditSupport;

/**
 * The content of a document window: the document's items as a tree and as a table, which the
 * subclass makes (createTreeView, createTableView), laid out as the default view preferences say:
 * side by side or one above the other, or on two tabs when there is no split.
 */
public abstract class Editor extends JPanel
{
	/** The window this editor is in. */
	protected final DocumentView view;
	/** The document (or library) shown. */
	protected final Container document;
	/** The undo support the views post their edits to. */
	protected final UndoableEditSupport help;

	/** The views, set by createTreeView and createTableView. */
	protected TreeView treeView;
	protected TableView tableView;

	/**
	 * An editor laid out as the default view preferences of the synth and file windows say.
	 */
	public Editor(DocumentView view, Container document, HelpSet helpSet, HelpBroker helpBroker,
		UndoableEditSupport undoSupport)
	{
		// The view preferences are read when the editor is made, so later changes reach only new
		// editors.
		this(view, document, helpSet, helpBroker, undoSupport,
			Settings.defaultViewNoSplit, Settings.defaultViewHorizontal, Settings.defaultViewPaneTree);
	}

	/**
	 * An editor with the given layout.
	 *
	 * @param	noSplit		True to show the tree and the table on two tabs
	 * @param	horizontal	True to split side by side, false one above the other
	 * @param	treeFirst	True to put the tree first (left, top, first tab)
	 */
	protected Editor(DocumentView view, Container document, HelpSet helpSet, HelpBroker helpBroker,
		UndoableEditSupport undoSupport, boolean noSplit, boolean horizontal, boolean treeFirst)
	{
		super(new BorderLayout());
		this.view = view;
		this.document = document;
		this.help = undoSupport;
		setOpaque(false);

		// Both views are made here, inside this constructor and before the subclass's fields are
		// set. They must be stored in treeView and tableView, and be a JTree and a JTable, as the
		// listeners below rely on.
		JScrollPane treePane = scroll((Component)createTreeView(), Settings.transparentTrees);
		JScrollPane tablePane = scroll((Component)createTableView(), false);
		JScrollPane first = treeFirst ? treePane : tablePane;
		JScrollPane second = treeFirst ? tablePane : treePane;
		// The Edit commands and the tool bar's cut, copy and paste follow the selection of both views.
		((JTree)treeView).addTreeSelectionListener(e -> view.getApplication().updateActions());
		((JTable)tableView).getSelectionModel().addListSelectionListener(e -> view.getApplication().updateActions());

		if (noSplit)
		{
			JTabbedPane tabs = new JTabbedPane();
			// The tab titles follow the order; when treeFirst is false the tabs are "Table", then
			// "Tree".
			tabs.addTab(treeFirst ? "Tree" : "Table", first);
			tabs.addTab(treeFirst ? "Table" : "Tree", second);
			add(tabs, BorderLayout.CENTER);
		}
		else
		{
			JSplitPane split = new JSplitPane(
				horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, true, first, second);
			// The first pane gets this share of extra space: 0.3 when the tree leads and 0.7 when
			// the table leads. Either way the table gets 70% and the tree 30%.
			split.setResizeWeight(treeFirst ? 0.3 : 0.7);
			split.setOpaque(false);
			add(split, BorderLayout.CENTER);
		}
	}

	/**
	 * Makes the tree view and keeps it in treeView.
	 */
	public abstract TreeView createTreeView();

	/**
	 * Makes the table view and keeps it in tableView.
	 */
	public abstract TableView createTableView();

	/**
	 * Shows the document's current state in both views.
	 */
	public void refresh()
	{
		((Component)treeView).repaint();
		((Component)tableView).repaint();
	}

	private static JScrollPane scroll(Component component, boolean transparent)
	{
		JScrollPane pane = new JScrollPane(component);
		if (transparent)
		{
			// A transparent view lets the window's backdrop show through.
			pane.setOpaque(false);
			// The viewport paints the view's background itself, so it must be made transparent as
			// well as the pane.
			pane.getViewport().setOpaque(false);
		}
		return pane;
	}
}
