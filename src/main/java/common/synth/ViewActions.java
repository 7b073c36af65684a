package common.synth;

import java.awt.Rectangle;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The action and mouse plumbing the tree and table views share: the listener that runs the view's
 * action named by a menu item's command, the listener that offers the context menu, and the
 * actions in a view's ActionMap that make the view's action of a factory only when they run;
 * and the row helpers of the two table bases.
 */
public final class ViewActions
{
	private ViewActions()
	{
	}

	/**
	 * @return	a listener that runs the action of the view's ActionMap named by the event's command,
	 * 			with the view as the source
	 */
	public static ActionListener forwarder(JComponent view)
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A command with no action in the view's ActionMap does nothing.
				Action action = view.getActionMap().get(e.getActionCommand());
				if (action != null)
				{
					// A new event, so the action sees the view as its source rather than the menu
					// item.
					action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED,
						e.getActionCommand()));
				}
			}
		};
	}

	/**
	 * Runs the step at once on the event thread, or later on it from another thread.
	 */
	public static void onEventThread(Runnable step)
	{
		// On the event thread the step has run before this returns; from any other thread it runs
		// later.
		if (SwingUtilities.isEventDispatchThread())
		{
			step.run();
		}
		else
		{
			SwingUtilities.invokeLater(step);
		}
	}

	/**
	 * Adds the view to the listeners of its drop target, for the drag feedback.
	 */
	public static <V extends JComponent & DropTargetListener> void listenToDrops(V view)
	{
		try
		{
			// A view without a drop target is left without drag feedback.
			if (view.getDropTarget() != null)
			{
				view.getDropTarget().addDropTargetListener(view);
			}
		}
		catch (TooManyListenersException e)
		{
			// A refused listener is only logged; the drop target keeps working without the view's
			// feedback.
			common.ErrorLog.log("Application Error", e);
		}
	}

	/**
	 * @return	a mouse listener that hands every press and release to showPopup
	 */
	public static MouseAdapter popupListener(Consumer<MouseEvent> showPopup)
	{
		return new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Press and release both go to showPopup, because the popup trigger comes on the
				// press on some platforms and on the release on others.
				showPopup.accept(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				showPopup.accept(e);
			}
		};
	}

	/**
	 * Binds the key to the factory's name in the view and stores the factory's action under it.
	 */
	static void bind(JComponent view, Function<String, Action> factories, int keyCode, String name,
		String command)
	{
		// WHEN_FOCUSED with no modifiers: the bare key works only while the view has the focus.
		view.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), name);
		put(view, factories, name, command);
	}

	/**
	 * Stores under the factory's name in the view's ActionMap an action that makes the view's action
	 * of that factory when it is run, and runs it with the command.
	 */
	static void put(JComponent view, Function<String, Action> factories, String factory, String command)
	{
		// The factory is asked on every run, so the action run is the current one; a null from the
		// factory does nothing.
		view.getActionMap().put(factory, new AbstractAction(command)
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Action action = factories.apply(factory);
				if (action != null)
				{
					action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, command));
				}
			}
		});
	}

	/**
	 * @return	true if the mouse event is on a selected row of the table
	 */
	public static boolean isOnSelection(JTable table, MouseEvent e)
	{
		int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 off the rows, which counts as off the selection.
		return row != -1 && table.isRowSelected(row);
	}

	/**
	 * Scrolls the table so the row is at the top of the visible part, as far as it can.
	 */
	public static void scrollToRow(JTable table, int row)
	{
		if (table.getRowCount() == 0)
		{
			return;
		}
		// The row is clamped to the table: row 50 in a 10-row table scrolls to row 9, and row -3
		// to row 0.
		row = Math.max(0, Math.min(row, table.getRowCount() - 1));
		Rectangle cell = table.getCellRect(row, 0, true);
		Rectangle visible = table.getVisibleRect();
		// The rectangle is as tall as the visible part, so the row comes to the top; near the end
		// the table only scrolls as far as it can.
		table.scrollRectToVisible(new Rectangle(cell.x, cell.y, cell.width, visible.height));
	}
}
