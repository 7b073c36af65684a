/*
 * Tree action that opens a window for each selected voice, listing the performance labels the
 * synth model reports for it.
 */
package alveVio.table;

/**
* Show Item References
 */
final class ShowReferencesAction extends javax.swing.AbstractAction
{
	private DxSynthTree tree;
	
	ShowReferencesAction(DxSynthTree newTree)
	{
		super();
		tree = newTree;
	}
	
	@Override
	public final void actionPerformed(java.awt.event.ActionEvent e)
	{
		String msg = null;
   		java.util.Vector performanceLabels = null;
		javax.swing.tree.TreePath[] paths = tree.getSelectionPaths();
		// With no selection there is nothing to show.
		if (paths == null)
			return;

		common.synth.Item item;
		javax.swing.tree.TreePath path;
		for (int i = 0; i < paths.length; i++)
		{
     		path = paths[i];
     		if (path != null)
   	     	{
	     		item = (common.synth.Item) path.getLastPathComponent();
			 	if (item instanceof app.synth.model.Voice)
    	         {
    		         // The message stops after the opening quote of the name; showReferences adds
    		         // the closing quote.
    		         msg = new String("Voice " + item.getNumberLabel() + ": \"" + item.getName());
      		        performanceLabels = tree.model.getPerformanceLabels(item);			
    	         }
	
    	         // Show references
    	         if (performanceLabels != null)
    	         {
					// Each pass that has labels opens its own window.
					showReferences(msg, performanceLabels, tree.documentView);
				}
			}
   		}
	}

	/**
	 * Opens the window listing the performances that use a voice (msg names the voice, from its
	 * opening quote on); also for the voice table.
	 */
	static void showReferences(String msg, java.util.Vector performanceLabels, java.awt.Component at)
	{
		// A new frame opens on each call, placed at the component's screen position, which
		// requires the component to be showing on screen.
		javax.swing.JFrame frame = new javax.swing.JFrame("List References");
		javax.swing.JList list = new javax.swing.JList(performanceLabels);
		javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(list);
		javax.swing.JLabel label = new javax.swing.JLabel(msg + "\" is referenced by   ");
		frame.getContentPane().add(label, java.awt.BorderLayout.NORTH);
		frame.getContentPane().add(scroll, java.awt.BorderLayout.CENTER);
		frame.setLocation(at.getLocationOnScreen());
		frame.pack();
		frame.setVisible(true);
	}

}
