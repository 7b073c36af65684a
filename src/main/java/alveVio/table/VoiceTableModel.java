/*
 * Backs the table with one synth's voice bank or performance bank, switched by tableType, which
 * starts on voices. Each row count, value, search, rename and item lookup reads whichever bank the
 * current type selects, so setTableType fires a structure change that makes the table rebuild its
 * columns. The constructor registers the model as a change listener on the synth data and records
 * the available view types, voices before performances.
 */
package alveVio.table;

import common.SearchCriteria;
import common.synth.Item;
import common.synth.SynthTableModel;
import common.synth.SynthTableType;

import app.performance.Performance;
import app.synth.model.Voice;
import alveVio.DxSynth;

import javax.swing.undo.UndoableEditSupport;

public final class VoiceTableModel extends SynthTableModel
{
  private DxSynth data;
  private SynthTableType tableType = SynthTableType.VOICE_TABLE;
  private final String columnNames[] = { "Location", "Name" };

  public VoiceTableModel(final DxSynth inData, final UndoableEditSupport undoSupport)
  {
    super(inData, undoSupport);
    data = inData;
    data.addChangeListener(this);

    // One slot per enabled view: voices when either bank is on, performances when enabled. With
    // everything on the array is VOICE_TABLE then PERFORMANCE_TABLE; with only performances it
    // holds PERFORMANCE_TABLE alone.
    types = new SynthTableType[((data.isBank1Enabled() || data.isBank2Enabled())?1:0)+((data.isPerformanceEnabled())?1:0)];
    final int n = 0;
    int i = n;
    if (data.isBank1Enabled() || data.isBank2Enabled())
    {
      types[i++] = SynthTableType.VOICE_TABLE;
    }
    if (data.isPerformanceEnabled())
    {
      types[i] = SynthTableType.PERFORMANCE_TABLE;
    }
  }

  @Override
  public final Class getColumnClass(final int c)
  {
    // The class is taken from row 0's value, so the current bank needs at least one row when this
    // is asked.
    return getValueAt(0, c).getClass();
  }

  @Override
  public final int getColumnCount()
  {
    return columnNames.length;
  }

  @Override
  public final String getColumnName(final int i)
  {
    return columnNames[i];
  }

  public final int getTypeCount()
  {
    // Counted from the synth data's flags on each call, by the same rule used to size types.
    return ((data.isBank1Enabled() || data.isBank2Enabled())?1:0)+((data.isPerformanceEnabled())?1:0);
  }

  @Override
  public final int getRowCount()
  {
    int number;

    if (tableType == SynthTableType.VOICE_TABLE)
    {
      number = data.getVoiceBank().getCount();
    }
    else
    {
      number = data.getPerformanceBank().getCount();
    }

    return number;
  }

  @Override
  public final SynthTableType getTableType()
  {
    return tableType;
  }

  @Override
  public final Object getValueAt(final int row, final int column)
  {
    Object o;

    if (tableType == SynthTableType.VOICE_TABLE)
    {
      switch (column)
      {
      case 0:
        // Column 0 shows the item's number label and column 1 its name; any other column yields a
        // marker string rather than an exception.
        o = (data.getVoiceBank().getVoice(row)).getNumberLabel();
        break;
      case 1:
        o = ((data.getVoiceBank().getVoice(row)).getName());
        break;
      default:
        o = "*** Invalid Column Number";
      }
    }
    else
    {
      switch (column)
      {
      case 0:
        o = (data.getPerformanceBank().getPerformance(row)).getNumberLabel();
        break;
      case 1:
        o = ((data.getPerformanceBank().getPerformance(row)).getName());
        break;
      default:
        o = "*** Invalid Column Number";
      }
    }

    return o;
  }

  /**
   * Only the name column is editable.
   *
   * @param row   the row being queried
   * @param col   the column being queried
   *
   * @return true for column 1
   */
  @Override
  public final boolean isCellEditable(final int row, final int col)
  {
    boolean r;
    if (col == 1)
    {
      r = true;
    }
    else
    {
      r = false;
    }
    return r;
  }

  @Override
  public final int findNextMatch(final int row)
  {
    if (tableType == SynthTableType.VOICE_TABLE)
    {
      // The scan starts after row, so passing -1 searches from the top; it does not wrap and
      // returns -1 when no later item's value text matches.
      for (int i = row + 1; i < data.getVoiceBank().getCount(); i++)
      {
        final Voice voice = (data.getVoiceBank().getVoice(i));
        if (SearchCriteria.matches(voice.getValueText()))
        {
          return i;
        }
      }
    }
    else
    {
      for (int i = row + 1; i < data.getPerformanceBank().getCount(); i++)
      {
        final Performance performance = (data.getPerformanceBank().getPerformance(i));
        if (SearchCriteria.matches(performance.getValueText()))
        {
          return i;
        }
      }
    }

    return -1;
  }

  @Override
  public final int findNextNameMatch(final int row)
  {
    if (tableType == SynthTableType.VOICE_TABLE)
    {
      // Same scan as findNextMatch, but tested against names only.
      for (int i = row + 1; i < data.getVoiceBank().getCount(); i++)
      {
        final Voice voice = (data.getVoiceBank().getVoice(i));
        if (SearchCriteria.matches(voice.getName()))
        {
          return i;
        }
      }
    }
    else
    {
      for (int i = row + 1; i < data.getPerformanceBank().getCount(); i++)
      {
        final Performance performance = (data.getPerformanceBank().getPerformance(i));
        if (SearchCriteria.matches(performance.getName()))
        {
          return i;
        }
      }
    }

    return -1;
  }

  @Override
  public final void setTableType(final SynthTableType viewIn)
  {
    tableType = viewIn;
    // The structure event makes VoiceTable.tableChanged reinstall renderers and the name editor
    // for the new view.
    fireTableStructureChanged();
  }

  /**
   * Sets the value at the specified cell to the value supplied.
   * Currently, only supported on column 1, the name column.  New value
   * is a string.
   */
  @Override
  public final void setValueAt(final Object o, final int row, final int col)
  {
    switch (tableType)
    {
    case VOICE_TABLE:
      switch (col)
      {
      case 1:
        // Both views rename through renameItem with the edited string; other columns are ignored.
        renameItem(row, (String) o);
        break;
      default:
        break;
      }
      break;
    case PERFORMANCE_TABLE:
      switch (col)
      {
      case 1:
        renameItem(row, (String) o);
        break;
      default:
        break;
      }
      break;
    }
  }

  @Override
  public final Item getItemAt(final int row)
  {
    if (tableType == SynthTableType.VOICE_TABLE)
    {
      return data.getVoiceBank().getVoice(row);
    }
    else
    {
      return data.getPerformanceBank().getPerformance(row);
    }
  }

  /**
   * Filled once in the constructor and returned directly by getTableTypes, so callers share this
   * array.
   */
  private SynthTableType[] types;

  public final SynthTableType[] getTableTypes()
  {
    return types;
  }
}
