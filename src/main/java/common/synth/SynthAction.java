package common.synth;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Base of the actions of the tree and table views (the items of their context menus): an action
 * works on the view's selection and is named after its edit, as Undo shows it. An action made
 * without a name takes the command of the menu item that runs it ("Delete" gives "delete Voices").
 */
public abstract class SynthAction extends AbstractAction
{
	/** The view whose selection the action works on. */
	protected final Component source;
	/** The name of the action's edit, or null to take it from the menu item. */
	protected final String name;

	public SynthAction(Component source)
	{
		this(source, null);
	}

	/**
	 * @param	source	The view whose selection the action works on
	 * @param	name	The name of the action's edit
	 */
	public SynthAction(Component source, String name)
	{
		super(name);
		this.source = source;
		this.name = name;
	}

	/**
	 * @param	event	The event running the action, or null
	 * @param	list	The items worked on
	 * @return	the name of the action's edit: the name given, else the command of the menu item
	 *			followed by the kind of items ("delete Voices")
	 */
	protected final String getEditName(ActionEvent event, ObjectList list)
	{
		// A name given at construction wins, so the edit is named the same whichever menu item
		// runs the action.
		if (name != null)
		{
			return name;
		}
		String command = (event != null) ? event.getActionCommand() : null;
		// A null event, or one without a command, still gives a name, so Undo never shows an empty
		// edit name.
		if (command == null || command.length() == 0)
		{
			command = "edit";
		}
		// Example: the command "Delete..." becomes "delete", and with the list label "Voices" the
		// edit is named "delete Voices".
		command = command.replace("...", "").trim().toLowerCase();
		String label = (list != null) ? list.getLabel() : "";
		// An empty label leaves the command alone, with no trailing space.
		return (label.length() != 0) ? command + " " + label : command;
	}
}
