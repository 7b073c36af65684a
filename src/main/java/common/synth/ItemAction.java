package common.synth;

/**
 * An action on the selected nodes of a library tree: apply gets them as a list.
 */
public abstract class ItemAction extends TreeAction
{
	public ItemAction(SynthTree tree)
	{
		super(tree);
	}

	/**
	 * @param	tree	The tree whose selection the action works on
	 * @param	name	The name of the action's edit
	 */
	public ItemAction(SynthTree tree, String name)
	{
		super(tree, name);
	}

	/**
	 * Works on the selected items.
	 */
	protected abstract void apply(ObjectList list);

	@Override
	protected final void perform(ObjectList items)
	{
		// perform is final, so subclasses only supply apply, which gets the selection list
		// unchanged.
		apply(items);
	}
}
