/*
 * Base for this table's selection actions: getContainer gives SelectionAction the voice bank in
 * the voice view and the performance bank otherwise, so one action works in both views.
 */
package alveVio.table;

import common.synth.Item;
import common.synth.SelectionAction;
import common.synth.SynthTableType;

abstract class TableAction extends SelectionAction
{
  private VoiceTable table;

  public TableAction(VoiceTable argTable)
  {
    super(argTable);
    table = argTable;
  }

  public TableAction(VoiceTable argTable, String name)
  {
    super(argTable, name);
    table = argTable;
  }

  @Override
  protected final Item getContainer()
  {
    if (((VoiceTableModel) table.tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      return table.synthData.getVoiceBank();
    }
    else
    {
      return table.synthData.getPerformanceBank();
    }
  }
}
