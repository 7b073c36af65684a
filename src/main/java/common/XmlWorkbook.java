package common;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A spreadsheet workbook written as an XML Spreadsheet 2003 (SpreadsheetML) file: a list of
 * sheets, each a table of rows and cells, and the cell styles the exporters refer to by number
 * (22 and 23 the column headers, 24 text, 25 numbers, 26 comments; 27 to 29 the same three on a
 * shaded band).
 */
public final class XmlWorkbook
{
	/** The namespace of the spreadsheet format */
	private static final String NAMESPACE = "urn:schemas-microsoft-com:office:spreadsheet";

	private final List<XmlSheet> sheets = new ArrayList<XmlSheet>();

	public XmlWorkbook()
	{
	}

	/**
	 * Adds an empty sheet with the given name after the sheets already added.
	 */
	public XmlSheet addSheet(String name)
	{
		XmlSheet sheet = new XmlSheet(name);
		sheets.add(sheet);
		return sheet;
	}

	/**
	 * Writes the workbook to the file at the given path, replacing it.
	 */
	public void save(String path) throws IOException
	{
		// The writer encodes in UTF-8 to match the declaration written first. Try-with-resources
		// closes it, flushing the buffer, even when writing fails.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)))
		{
			write(writer);
		}
	}

	/**
	 * Writes the workbook as XML.
	 */
	public void write(Writer out) throws IOException
	{
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The same namespace is both the default and the ss prefix, so plain element names and ss:
		// attributes resolve to it alike.
		out.write("<Workbook xmlns=\"" + NAMESPACE + "\" xmlns:ss=\"" + NAMESPACE + "\">\n");
		// The styles are written before the sheets whose cells refer to them by ID.
		writeStyles(out);
		for (XmlSheet sheet : sheets)
		{
			sheet.write(out);
		}
		out.write("</Workbook>\n");
	}

	private static void writeStyles(Writer out) throws IOException
	{
		out.write(" <Styles>\n");
		// Column headers: 22 centred, 23 left (over the number column)
		writeStyle(out, 22, "Center", true, null);
		writeStyle(out, 23, "Left", true, null);
		// Text, number and comment cells, plain and on a shaded band
		String[] shading = { null, "#E0E0E0" };
		// Band 0 gives styles 24, 25 and 26 with no fill. Band 1 gives 27, 28 and 29 with the grey
		// shade.
		for (int band = 0; band < 2; band++)
		{
			writeStyle(out, 24 + band * 3, "Left", false, shading[band]);
			writeStyle(out, 25 + band * 3, "Right", false, shading[band]);
			writeStyle(out, 26 + band * 3, "Left", false, shading[band]);
		}
		out.write(" </Styles>\n");
	}

	private static void writeStyle(Writer out, int id, String alignment, boolean bold, String colour) throws IOException
	{
		out.write("  <Style ss:ID=\"s" + id + "\">\n");
		out.write("   <Alignment ss:Horizontal=\"" + alignment + "\" ss:Vertical=\"Bottom\"/>\n");
		out.write("   <Borders>\n");
		String[] sides = { "Bottom", "Left", "Right", "Top" };
		for (String side : sides)
		{
			out.write("    <Border ss:Position=\"" + side + "\" ss:LineStyle=\"Continuous\" ss:Weight=\"1\"/>\n");
		}
		out.write("   </Borders>\n");
		// Header styles always get their own grey fill, and the colour argument is then not used.
		if (bold)
		{
			out.write("   <Font ss:Bold=\"1\"/>\n");
			out.write("   <Interior ss:Color=\"#C0C0C0\" ss:Pattern=\"Solid\"/>\n");
		}
		else if (colour != null)
		{
			out.write("   <Interior ss:Color=\"" + colour + "\" ss:Pattern=\"Solid\"/>\n");
		}
		out.write("  </Style>\n");
	}

	/**
	 * Escapes the characters that may not stand as they are in XML text or attributes.
	 */
	static String escape(String text)
	{
		// A null value is written as empty text.
		if (text == null)
		{
			return "";
		}
		StringBuilder buffer = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
