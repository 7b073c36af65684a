package common;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

/**
 * One sheet of an XmlWorkbook: its column widths and its rows, both numbered from 1.
 */
public final class XmlSheet
{
	private final String name;
	/**
	 * Sorted maps write columns and rows in ascending number, whatever order they were set or
	 * fetched in.
	 */
	private final Map<Integer, Integer> columnWidths = new TreeMap<Integer, Integer>();
	private final Map<Integer, XmlRow> rows = new TreeMap<Integer, XmlRow>();

	XmlSheet(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Sets the width, in points, of the column with the given number (from 1).
	 */
	public void setColumnWidth(int column, int width)
	{
		// Setting the same column again replaces its width.
		columnWidths.put(Integer.valueOf(column), Integer.valueOf(width));
	}

	/**
	 * Returns the row with the given number (from 1), adding an empty one if there is none yet.
	 */
	public XmlRow getRow(int index)
	{
		// A second call with the same number returns the same row, so cells added through both
		// calls end up in one row.
		XmlRow row = rows.get(Integer.valueOf(index));
		if (row == null)
		{
			row = new XmlRow(index);
			rows.put(Integer.valueOf(index), row);
		}
		return row;
	}

	void write(Writer out) throws IOException
	{
		out.write(" <Worksheet ss:Name=\"" + XmlWorkbook.escape(name) + "\">\n");
		out.write("  <Table>\n");
		// All column widths are written ahead of the first row.
		for (Map.Entry<Integer, Integer> column : columnWidths.entrySet())
		{
			out.write("   <Column ss:Index=\"" + column.getKey() + "\" ss:Width=\"" + column.getValue() + "\"/>\n");
		}
		for (XmlRow row : rows.values())
		{
			row.write(out);
		}
		out.write("  </Table>\n");
		out.write(" </Worksheet>\n");
	}
}
