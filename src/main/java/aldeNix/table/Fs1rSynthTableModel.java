/*
 * A three-column table model, with location, category and name, over either the voice bank or the
 * performance bank of an Fs1rSynth. The tableType field selects the bank used by every row count,
 * cell lookup, search and edit. The constructor registers the model as a change listener on the
 * synth and records which banks the synth holds. setTableType switches banks and fires a structure
 * change. Category and name cells are editable, and writes go through setItemCategory and
 * renameItem.
 */
package aldeNix.table;

import common.SearchCriteria;
import common.synth.SynthTableType;

import javax.swing.undo.UndoableEditSupport;

/**
 * Factory Table Model Class.
 */
public final class Fs1rSynthTableModel extends common.synth.SynthTableModel
{
    /**
     * Column positions match the case numbers in getValueAt and setValueAt: 0 location, 1
     * category, 2 name.
     */
    private final String[] columnNames = { "Location", "Category", "Name" };

    /**
     * Starts on the performance table when the factory has performances, else on the voice table.
     */
    private SynthTableType tableType = SynthTableType.PERFORMANCE_TABLE;
    /**
     * Holds only the banks the synth has, voice first; the array is empty when it has neither.
     */
    private SynthTableType[] tableTypes;

	private aldeNix.Fs1rSynth factory;

    public Fs1rSynthTableModel( aldeNix.Fs1rSynth synth, UndoableEditSupport undoableSupport )
	{
        super( synth, undoableSupport );
        this.factory = synth;
        factory.addChangeListener( this );

        // A counting pass sizes the array and a second pass fills it. Voices plus performances
        // give {VOICE_TABLE, PERFORMANCE_TABLE}, while voices alone give {VOICE_TABLE}.
        int count = 0;
        if ( factory.hasVoices() )
            ++count;
        if ( factory.hasPerformances() )
            ++count;
        tableTypes = new SynthTableType[ count ];

        count = 0;
        if ( factory.hasVoices() )
            tableTypes[ count++ ] = SynthTableType.VOICE_TABLE;
        // Without performances, the starting type falls back to VOICE_TABLE, even if there are no
        // voices either.
        if ( factory.hasPerformances() )
            tableTypes[ count ] = SynthTableType.PERFORMANCE_TABLE;
        else
            tableType = SynthTableType.VOICE_TABLE;
	}



    @Override
	public final Class getColumnClass( int columnIndex )
	{
        // The class comes from row 0's value, so the current bank needs at least one row when this
        // is called.
        return getValueAt( 0, columnIndex ).getClass();
    }



    @Override
	public final int getColumnCount()
	{
		return columnNames.length;
	}



    @Override
	public final String getColumnName( int columnIndex )
	{
		return columnNames[ columnIndex ];
	}



    @Override
	public final int getRowCount()
	{
        // Any type other than voice falls through to performances. A bank the file does not
        // hold has no rows.
        if ( tableType == SynthTableType.VOICE_TABLE )
        {
			return factory.hasVoices() ? factory.getVoices().getCount() : 0;
        }
		else
        {
			return factory.hasPerformances() ? factory.getPerformances().getCount() : 0;
        }
	}



    @Override
	public final SynthTableType getTableType()
	{
        return tableType;
	}



    @Override
	public final Object getValueAt( int rowIndex, int columnIndex )
	{
        // Columns past 2 return a marker string instead of throwing.
        if ( tableType == SynthTableType.VOICE_TABLE )
        {
            switch ( columnIndex )
            {
            case 0:
                return factory.getVoices().getVoice( rowIndex ).getNumberLabel();

            case 1:
                return factory.getVoices().getVoice( rowIndex ).getCategoryName();

            case 2:
                return factory.getVoices().getVoice( rowIndex ).getName();

            default:
                return "*** Invalid Column Number";
            }
        }
        else
        {
            switch ( columnIndex )
            {
            case 0:
                return factory.getPerformances().getPerformance( rowIndex ).getNumberLabel();

            case 1:
                return factory.getPerformances().getPerformance( rowIndex ).getCategoryName();

            case 2:
                return factory.getPerformances().getPerformance( rowIndex ).getName();

            default:
                return "*** Invalid Column Number";
            }
        }
    }



    @Override
	public final boolean isCellEditable( int nRow, int nCol )
	{
		// The location column (0) is read-only; the category and name columns can be edited.
		if ( nCol == 2 )
        {
			return true;
        }
		if ( nCol == 1 )
        {
			return true;
        }
		else
        {
			return false;
        }
	}



    @Override
	public final int findNextMatch( int indexFrom )
	{
        if ( tableType == SynthTableType.VOICE_TABLE )
        {
            // The search starts after indexFrom, so -1 scans from row 0. It does not wrap: with
            // indexFrom 4 it checks rows 5 onward and returns -1 if none match. Matching uses the
            // whole value text.
            for ( int index = indexFrom + 1; index < factory.getVoices().getCount(); ++index )
            {
                app.format.FS1RVoice voice = factory.getVoices().getVoice( index );
                if ( SearchCriteria.matches( voice.getValueText() ) )
                    return index;
            }
        }
        else
        {
            for ( int index = indexFrom + 1; index < factory.getPerformances().getCount(); ++index )
            {
                fs1r.performance.Performance performance = factory.getPerformances().getPerformance( index );
                if ( SearchCriteria.matches( performance.getValueText() ) )
                    return index;
            }
        }
		// Not Found
        return -1;
    }



    @Override
	public final int findNextNameMatch( int indexFrom )
	{
        // Same scan as findNextMatch, but only each item's name is tested against the criteria.
        if ( tableType == SynthTableType.VOICE_TABLE )
        {
            for ( int index = indexFrom + 1; index < factory.getVoices().getCount(); ++index )
            {
                app.format.FS1RVoice voice = factory.getVoices().getVoice( index );
                if ( SearchCriteria.matches( voice.getName() ) )
                    return index;
            }
        }
        else
        {
            for ( int index = indexFrom + 1; index < factory.getPerformances().getCount(); ++index )
            {
                fs1r.performance.Performance performance = factory.getPerformances().getPerformance( index );
                if ( SearchCriteria.matches( performance.getName() ) )
                    return index;
            }
        }
		// Not Found
        return -1;
    }



    @Override
	public final void setTableType( SynthTableType tableType )
	{
        this.tableType = tableType;
        // A structure change is fired because rows and contents switch to a different bank.
        fireTableStructureChanged();
    }



    @Override
	public final void setValueAt( Object value, int rowIndex, int columnIndex )
	{
        // Both bank types edit the same way; any other table type is ignored. Category values
        // arrive as code strings and are converted through CategoryList.fromCode.
        switch( tableType )
        {
        case VOICE_TABLE :
        case PERFORMANCE_TABLE :
            if ( columnIndex == 1 )
            {
                setItemCategory( rowIndex, common.CategoryList.fromCode( (String)value ) );
            }
            else if ( columnIndex == 2 )
            {
                renameItem( rowIndex, (String)value );
            }
            break;
        }
	}



    @Override
	public final common.synth.Item getItemAt( int row )
	{
        // The row index is taken in whichever bank is currently selected.
        if ( tableType == SynthTableType.VOICE_TABLE )
			return factory.getVoices().getVoice( row );
		else
			return factory.getPerformances().getPerformance( row );
	}



    /**
     * Returns the model's own array, not a copy.
     */
    public final SynthTableType[] getTableTypes()
	{
		return tableTypes;
	}
}
