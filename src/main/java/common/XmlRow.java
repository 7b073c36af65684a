package common;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of an XmlSheet: its cells from left to right, each with a data type ("String" or
 * "Number"), a value and the number of its style in the workbook.
 */
public final class XmlRow
{
	private final int index;
	/**
	 * Each cell is {type, value, style number as text}; a null entry stands for an empty, unstyled
	 * cell.
	 */
	private final List<String[]> cells = new ArrayList<String[]>();

	XmlRow(int index)
	{
		this.index = index;
	}

	/**
	 * Adds a cell after the row's last one.
	 */
	public void addCell(String type, String value, int style)
	{
		cells.add(new String[] { type, value, Integer.toString(style) });
	}

	/**
	 * Adds an empty cell without style after the row's last one.
	 */
	public void addEmptyCell()
	{
		cells.add(null);
	}

	/**
	 * Makes the row a column header row over a column of row numbers: its first cell, above the
	 * numbers, stays empty, so the headers added next stand over the columns after it.
	 */
	public void setHeader()
	{
		addEmptyCell();
	}

	void write(Writer out) throws IOException
	{
		// Every row carries its own number, so rows that were never fetched are left as gaps.
		out.write("   <Row ss:Index=\"" + index + "\">\n");
		for (String[] cell : cells)
		{
			if (cell == null)
			{
				out.write("    <Cell/>\n");
			}
			else
			{
				// The style becomes the ID "s" plus the number, which must match one written by
				// XmlWorkbook.writeStyles (22 to 29). Only the value is escaped.
				out.write("    <Cell ss:StyleID=\"s" + cell[2] + "\"><Data ss:Type=\"" + cell[0] + "\">"
					+ XmlWorkbook.escape(cell[1]) + "</Data></Cell>\n");
			}
		}
		out.write("   </Row>\n");
	}
}
