package common.synth;

import java.awt.Point;

/**
 * The state of a drag over a tree or table view: where the pointer is and which drop action
 * (copy or move) the user has chosen. The views keep it up to date from their drop target events;
 * the tree's scroll timer reads the location.
 */
public final class DragState
{
	/**
	 * Null until the first drag event reports a position.
	 */
	private Point location = null;
	/**
	 * 0 is DnDConstants.ACTION_NONE, meaning no drop action has been chosen yet.
	 */
	private int dropAction = 0;

	public void setLocation(Point location)
	{
		this.location = location;
	}

	public Point getLocation()
	{
		return location;
	}

	public void setDropAction(int dropAction)
	{
		this.dropAction = dropAction;
	}

	public int getDropAction()
	{
		return dropAction;
	}

	/** Same as setLocation. */
	public void update(Point location)
	{
		setLocation(location);
	}

	/** Same as setDropAction. */
	public void update(int dropAction)
	{
		setDropAction(dropAction);
	}
}
