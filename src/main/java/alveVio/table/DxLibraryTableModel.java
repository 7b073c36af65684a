package alveVio.table;

import common.CategoryList;
import common.SearchCriteria;
import common.synth.Item;
import common.synth.SynthTableType;
import common.synth.library.Bank;
import common.synth.model.ItemTableModel;
import common.synth.library.Multi;
import dx.library.DxLibrary;
import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;

/**
 * DxLibraryTableModel associates the items of the library lists with the visual representation in the table.
 * Each table type has different columns.
 */
public final class DxLibraryTableModel extends ItemTableModel
{
	/**
	 * Set to the voice table by the constructor and changed only by setViewType; every switch in
	 * this class reads it.
	 */
	private SynthTableType tableType;

	/** Pointer to our synth data */
	private DxLibrary dataSource;

	/** List of voice column names */
	private final String voiceColumns[] =
	{
		"Category", "Name", "Rating", "Comment", "Author", "Source"
	} ;

	/** List of file column names */
	private final String fileColumns[] =
	{
		"File Name", "Rating", "Comment", "Author", "Path"
	} ;

	/** List of author column names */
	private final String authorColumns[] =
	{
		"Author", "Rating", "Comment"
	} ;

	/** table types */
	private SynthTableType[] tableTypes;

	/** Constructor */
	public DxLibraryTableModel(DxLibrary argDataSource, javax.swing.undo.UndoableEditSupport argEditSupport)
	{
		super(argDataSource, argEditSupport);

		dataSource = argDataSource;
		dataSource.createView(this);

		// The index of each type in this array is what indexOfTableType returns, so reordering it
		// changes those indices.
		tableTypes = new SynthTableType[4];
		tableTypes[0] = SynthTableType.VOICE_TABLE;
		tableTypes[1] = SynthTableType.PERFORMANCE_TABLE;
		tableTypes[2] = SynthTableType.FILE_TABLE;
		tableTypes[3] = SynthTableType.AUTHOR_TABLE;
		// A new model always starts on the voice table.
		tableType = tableTypes[0];
	}

	/** Get the column class for columnIndex */
	@Override
	public final Class getColumnClass(int col){return java.lang.String.class;}

	/** Return the number of columns now in the model */
	@Override
	public final int getColumnCount()
	{
		int result = 0;
		switch (tableType)
		{
			case VOICE_TABLE:
				result =  voiceColumns.length;
				break;

			case PERFORMANCE_TABLE:
				// Performance rows use the same six voice columns.
				result = voiceColumns.length;
				break;

			case FILE_TABLE:
				result = fileColumns.length;
				break;

			case AUTHOR_TABLE:
				result = authorColumns.length;
				break;
		}
		// A type with no case gives 0 columns.
		return result;
	}

	/** Get the name of column columnIndex */
	@Override
	public final String getColumnName(int col)
	{
		// This placeholder is returned only for a table type with no case, and an out-of-range
		// column throws instead.
		String name = "*** Error";
		switch (tableType)
		{
			case VOICE_TABLE:
				name =  voiceColumns[col];
				break;

			case PERFORMANCE_TABLE:
				name =  voiceColumns[col];
				break;

			case FILE_TABLE:
				name =  fileColumns[col];
				break;

			case AUTHOR_TABLE:
				name =  authorColumns[col];
				break;
		}
		return name;
	}

	/** Returns the number of available table types */
	public final int getViewCount()
	{
		// Always 4, the length of tableTypes.
		return tableTypes.length;
	}

	/** Return the number of rows in the model for the current table type */
	@Override
	public final int getRowCount()
	{
		int result = 0;
		switch (tableType)
		{
			case VOICE_TABLE:
				// Counts are read from the library on each call, so rows follow entries added or
				// removed.
				result =  dataSource.getVoices().getCount();
				break;

			case PERFORMANCE_TABLE:
				result =  dataSource.getPerformances().getCount();
				break;

			case FILE_TABLE:
				result =  dataSource.getFiles().getCount();
				break;

			case AUTHOR_TABLE:
				result =  dataSource.getAuthors().getCount();
				break;
		}
		// A type with no case gives 0 rows.
		return result;
	}

	/** Returns the current table type */
	@Override
	public final SynthTableType getTableType()
	{
		return tableType;
	}

	/** Returns the index of the current table type, or -1 if it is not in the list. */
	public final int getViewIndex()
	{
		// Enum identity is compared; with all four types listed, -1 comes only from a type set
		// outside them.
		for (int i = 0; i < tableTypes.length; i++)
			if (tableTypes[i] == tableType)
				return i;
		return -1;
	}

	/** Returns a list of available table types */
	public final SynthTableType[] getViewTypes()
	{
		// The array itself is returned, so a caller writing into it changes getViewIndex and
		// getViewTypes for every later caller.
		return tableTypes;
	}

	/** Get the value at [row, column] for the current table type. */
	@Override
	public final Object getValueAt(int row, int col)
	{
		Object result = null;
		switch (tableType)
		{
			case VOICE_TABLE:
				// A null entry leaves the result null, so an empty cell is shown rather than an
				// error.
				VoiceEntry voice = dataSource.getVoices().getVoice(row);
				if (voice != null)
				switch (col)
				{
					case 0:
						// Column 0 is labelled Category but shows the entry's description.
						result =  voice.getDescription();
						break;

					case 1:
						result =  voice.getName();
						break;

					case 2:
						result =  voice.getRating();
						break;

					case 3:
						result =  voice.getComment();
						break;

					case 4:
						result =  voice.getAuthor();
						break;

					case 5:
						result =  voice.getSource();
						break;

					// A column past 5 shows this text in the cell instead of throwing.
					default:
						result =  "*** Invalid Column Number";
						break;
				}
				break;

			case PERFORMANCE_TABLE:
				// Performance rows fill the same six columns in the same order as voices.
				PerformanceEntry performance = dataSource.getPerformances().getPerformance(row);
				if (performance != null)
				switch (col)
				{
					case 0:
						result =  performance.getDescription();
						break;

					case 1:
						result =  performance.getName();
						break;

					case 2:
						result =  performance.getRating();
						break;

					case 3:
						result =  performance.getComment();
						break;

					case 4:
						result =  performance.getAuthor();
						break;

					case 5:
						result =  performance.getSource();
						break;

					default:
						result =  "*** Invalid Column Number";
						break;
				}
				break;

			case FILE_TABLE:
				// File rows are Multi entries; a null entry leaves the cell empty.
				Multi file = dataSource.getFiles().getEntry(row);
				if (file != null)
				switch (col)
				{
					case 0:
						result =  file.getName();
						break;

					case 1:
						result =  file.getRating();
						break;

					case 2:
						result =  file.getComment();
						break;

					case 3:
						result =  file.getAuthor();
						break;

					case 4:
						result =  file.getPath();
						break;

					default:
						result =  "*** Invalid Column Number";
						break;
				}
				break;

			case AUTHOR_TABLE:
				// Author rows show only name, rating and comment.
				Bank author = dataSource.getAuthors().getEntry(row);
				if (author != null)
				switch (col)
				{
					case 0:
						result =  author.getName();
						break;

					case 1:
						result =  author.getRating();
						break;

					case 2:
						result =  author.getComment();
						break;

					default:
						result =  "*** Invalid Column Number";
						break;
				}
				break;
		}
		return result;
	}

	/** Returns true if (row,column) is editable */
	@Override
	public final boolean isCellEditable(int row, int col)
	{
		boolean result = false;
		switch (tableType)
		{
			case VOICE_TABLE:
				// In the voice and performance tables, name, category, rating, comment and author
				// are editable, while source (column 5) is not.
				if (col == 1) //  name column is always editable
				{
					result = true;
				}
				else if (col == 0)
				{
					result = true;
				}
				else
				switch (col)
				{
					case 3:
					case 2:
					case 4:
						result = true;
						break;

					default:
						result = false;
						break;
				}
				break;

			case PERFORMANCE_TABLE:
				if (col == 1) //  name column is always editable
				{
					result = true;
				}
				else if (col == 0)
				{
					result = true;
				}
				else
				switch (col)
				{
					case 3:
					case 2:
					case 4:
						result = true;
						break;

					default:
						result = false;
						break;
				}
				break;

			case FILE_TABLE:
				// In the file table, rating, comment and author are editable, while the file name
				// and path are not.
				switch (col)
				{
					case 3:
					case 2:
					case 1:
						result = true;
						break;

					default:
						result = false;
						break;
				}
				break;

			case AUTHOR_TABLE:
				// In the author table all three columns are editable, the name included.
				switch (col)
				{
						// name column
					case 0:
					// comment column
					case 2:
					// rating column
					case 1:
						result = true;
						break;

					default:
						result = false;
						break;
				}
				break;
		}
		return result;
	}

	/** Finds the next row after startRow whose category matches the search filter.
	 * Only voice and performance tables are searched. */
	@Override
	public final int findNextRow(int startRow)
	{
		Item data = null;
		switch (tableType)
		{
			case VOICE_TABLE:
				data = dataSource.getVoices();
				break;
			case PERFORMANCE_TABLE:
				data = dataSource.getPerformances();
				break;
			case FILE_TABLE:
				// The file and author cases fall through to the default case and return -1, so
				// only voice and performance rows are searched.
				dataSource.getFiles();
			case AUTHOR_TABLE:
				dataSource.getAuthors();

			default:
				return -1;
		}
		// The search starts one row past startRow, so passing -1 searches from the first row, and
		// a match at startRow itself is skipped.
		int limit = data.getCount();
		// Example: with startRow 3, rows 4 up to the last are checked; no match returns -1, and
		// the search does not wrap to the top.
		for (int i = startRow + 1; i < limit; i++)
		{
			Item row = data.getItem(i);
			// A row matches on its category, unlike findNextRowByText, which matches on the name.
			if (SearchCriteria.matches(row.getCategory()))
				return i;
		}
		return -1;
	}

	/** Finds the next row after startRow whose name matches the search filter.
	 * Only voice and performance tables are searched. */
	@Override
	public final int findNextRowByText(int startRow)
	{
		Item data = null;
		switch (tableType)
		{
			case VOICE_TABLE:
				data = dataSource.getVoices();
				break;
			case PERFORMANCE_TABLE:
				data = dataSource.getPerformances();
				break;
			case FILE_TABLE:
				dataSource.getFiles();
			case AUTHOR_TABLE:
				dataSource.getAuthors();

			default:
				return -1;
		}
		int limit = data.getCount();
		// Same window as findNextRow: from startRow + 1 to the last row, with no wrap.
		for (int i = startRow + 1; i < limit; i++)
		{
			Item dxfItem = data.getItem(i);
			String name = dxfItem.getName();
			if (SearchCriteria.matches(name))
				return i;
		}
		return -1;
	}

	/** Changes the current table type and notifies the views.  */
	@Override
	public final void setViewType(SynthTableType argNewType)
	{
		tableType = argNewType;
		// Column count and names depend on the table type, so the structure must be fired before
		// the views refresh.
		fireTableStructureChanged();
		dataSource.refreshViews();
	}

	/** Updates data value in the table */
	@Override
	public final void setValueAt(Object value, int row, int col)
	{
		Bank o = null;
		switch (tableType)
		{
			// Voice and performance tables share one column layout, so one branch writes both.
			case VOICE_TABLE:
			case PERFORMANCE_TABLE:
				switch (col)
				{
					case 0:
						// The cell text is turned into a category by name before it is stored.
						setCategory(row, CategoryList.fromCode((String)value));
						break;
					case 1:
						// Name cells are cast to String; any other value type throws
						// ClassCastException.
						setName(row, (String)value);
						break;
					case 2:
						// A rating cell must arrive as an Integer, and any other type throws
						// ClassCastException.
						setRating(row, ((Integer)value).intValue());
						break;
					case 3:
						setComment(row, (String)value);
						break;
					case 4:
						// The author column stores the author's id, and a name with no matching
						// author leaves the row unchanged.
						o = (Bank)dataSource.getAuthors().findByName((String)value);
						if (o != null)
						{
							// The author is marked as used before the row is pointed at its id.
							markAuthorUsed(o, true);
							setAuthor(row, o.getId());
						}
						break;
					default:
						break;
				}
				break;

			// The file table writes only rating, comment and author; edits to the name or path are
			// ignored.
			case FILE_TABLE:
				switch (col)
				{
					case 1:
						// As in the voice table, the rating must arrive as an Integer.
						setRating(row, ((Integer)value).intValue());
						break;
					case 2:
						setComment(row, (String)value);
						break;
					case 3:
						// The file author works like the voice author: an unknown name leaves the
						// row unchanged.
						o = (Bank)dataSource.getAuthors().findByName((String)value);
						if (o != null)
						{
							markAuthorUsed(o, true);
							setAuthor(row, o.getId());
						}
						break;
					default:
						break;
				}
				break;

				// The author table has no author column; its name, rating and comment sit at 0, 1
				// and 2.
				case AUTHOR_TABLE:
				switch (col)
				{
					case 0:
						// In the author table, editing the name renames the author rather than
						// setting a plain field.
						renameAuthor(row, (String)value);
						break;
					case 1:
						setRating(row, ((Integer)value).intValue());
						break;
					case 2:
						setComment(row, (String)value);
						break;
					default:
						break;
				}
				break;
		}
	}

	/** Return the index for the name column */
	@Override
	public final int getNameColumn()
	{
		// -1 is returned only for a type with no case.
		int result = -1;
		switch (tableType)
		{
			case VOICE_TABLE:
			case PERFORMANCE_TABLE:
					result =  1;
					break;

			case FILE_TABLE:
					result =  0;
					break;

			case AUTHOR_TABLE:
					result =  0;
					break;
		}
		return result;
	}

	/**
	 * Returns the rating column: 2 for voices and performances, 1 for files and authors, -1 for
	 * any other type.
	 */
	@Override
	public final int getRatingColumn()
	{
		int result = -1;
		switch (tableType)
		{
			case VOICE_TABLE:
			case PERFORMANCE_TABLE:
					result =  2;
					break;

			case FILE_TABLE:
					result =  1;
					break;

			case AUTHOR_TABLE:
					result =  1;
					break;
		}
		return result;
	}

	/** Return the index for the comment column */
	@Override
	public final int getCommentColumn()
	{
		// Comment sits at 3 for voices and performances and at 2 for files and authors.
		int result = -1;
		switch (tableType)
		{
			case VOICE_TABLE:
			case PERFORMANCE_TABLE:
					result =  3;
					break;

			case FILE_TABLE:
					result =  2;
					break;

			case AUTHOR_TABLE:
					result =  2;
					break;
		}
		return result;
	}

	/** Return the index for the author column */
	@Override
	public final int getAuthorColumn()
	{
		// The author table has no author column, so -1 is returned for it.
		int result = -1;
		switch (tableType)
		{
			case VOICE_TABLE:
			case PERFORMANCE_TABLE:
				result =  4;
				break;

			case FILE_TABLE:
				result =  3;
				break;
		}
		return result;
	}

	/** Return the index for the source column */
	@Override
	public final int getSourceColumn()
	{
		// Only the voice and performance tables have a source column, and -1 is returned for the
		// others.
		int result = -1;
		switch (tableType)
		{
			case VOICE_TABLE:
				result =  5;
				break;

			case PERFORMANCE_TABLE:
				result =  5;
				break;
		}
		return result;
	}

	/** Return the object for the current row. */
	@Override
	public final Item getRow(int rowIndex)
	{
		// A type with no case returns null.
		Item result = null;
		switch (tableType)
		{
			case VOICE_TABLE:
				// Voice and performance rows come from getItemAt, while the file and author rows
				// use getEntry.
				result =  dataSource.getVoices().getItem(rowIndex);
				break;

			case PERFORMANCE_TABLE:
				result =  dataSource.getPerformances().getItem(rowIndex);
				break;

			case FILE_TABLE:
				// File and author rows are the library's entries at that index.
				result =  dataSource.getFiles().getEntry(rowIndex);
				break;

			case AUTHOR_TABLE:
				result =  dataSource.getAuthors().getEntry(rowIndex);
				break;
		}
		return result;
	}
}
