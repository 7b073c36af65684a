/*
 * Filter for workspace files with the exw extension, set up entirely through the base class.
 */
package alveVio.table;

final class ExwFileFilter extends common.ExtensionFilter
{
	//-------------------------------------------------------------------
	ExwFileFilter()
	{
		super("exw", "Workspace Files (EXW)");
	}
}
