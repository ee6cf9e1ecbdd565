/*
 * Fetches the bill page on one background task, formats it with formatBill into fixed-width lines
 * and previews it, then prints through BluetoothPrinter on a second task. The checkThread flag is
 * shared by both tasks and the click handler, and back and Print are ignored while it is set. The
 * formatted text kept in bill gates printing, and together with the dialog message it decides
 * whether closing the dialog also closes the screen.
 */
package com.eltedex.bzn.blutoothPrinting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints a bill or receipt on the Bluetooth printer. The extra "invoice" is the URL of the bill
 * page (InvoiceList, TableOrder). The page is loaded, turned into plain text lines of the
 * printer's width and shown; Print sends that text to the printer.
 */
public class Blutoothprint extends Activity implements View.OnClickListener
{
	/** Characters on one line of a 58 mm receipt printer. */
	static final int LINE_WIDTH = 32;

	ImageView back;
	TextView titleText,billText,printBtn;
	String invoice,bill;
	/**
	 * The flag is set and cleared only in the tasks' onPreExecute and onPostExecute, which run on
	 * the main thread like onClick.
	 */
	boolean checkThread=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blutoothprint);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		invoice = getIntent().getExtras().getString("invoice");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(tfMedium);

		// Monospace keeps the preview in the same columns as the printout.
		billText = (TextView) findViewById(R.id.billText);
		billText.setTypeface(Typeface.MONOSPACE);

		printBtn = (TextView) findViewById(R.id.printBtn);
		printBtn.setTypeface(tf);
		printBtn.setOnClickListener(this);

		new processBill().execute(invoice);
	}

	@Override
	public void onClick(View v)
	{
		if(v == back)
		{
			if(!checkThread)
				onBackPressed();
		}
		if(v == printBtn)
		{
			// Nothing is printed until the bill has loaded.
			if(!checkThread && bill != null)
				new processPrint().execute(bill);
		}
	}

	/**
	 * Turns the bill page into printer lines: markup dropped, table cells kept apart, rows,
	 * paragraphs and line breaks on lines of their own, common entities decoded, and each line
	 * wrapped at LINE_WIDTH. Plain text is only wrapped.
	 */
	static String formatBill(String page)
	{
		String text = page.replace("\r", "");
		// Only the first non-space character decides the path: a page starting with "<" is cleaned
		// as markup.
		if(text.trim().startsWith("<"))
		{
			// Head, style and script blocks are removed with their content first, so CSS or script
			// text never reaches the printout. The (?is) flags make the match case-insensitive and
			// let "." cross newlines.
			text = text.replaceAll("(?is)<(head|style|script)\\b.*?</\\1\\s*>", "");
			// All source whitespace, newlines included, collapses to single spaces before the
			// break rules run, so only the markup decides where lines end.
			text = text.replaceAll("\\s+", " ");
			text = text.replaceAll("(?i)<br\\s*/?>", "\n");
			text = text.replaceAll("(?i)</(p|div|tr|li|table|h[1-6])\\s*>", "\n");
			// Each cell end becomes two spaces, which keeps an item apart from its price:
			// "<td>Tea</td><td>20</td>" ends as "Tea  20  ".
			text = text.replaceAll("(?i)</t[dh]\\s*>", "  ");
			// Any remaining tag is dropped. This runs after the break rules, so those closing tags
			// have already been turned into breaks or spaces.
			text = text.replaceAll("<[^>]*>", "");
			// Entities are decoded last, so a decoded "<" is never taken for a tag.
			text = decodeEntities(text);
		}

		StringBuilder out = new StringBuilder();
		boolean blank = true;
		for(String line : text.split("\n"))
		{
			// Non-breaking spaces, including those decoded from &nbsp;, become plain spaces before
			// trailing blanks are cut.
			line = line.replace('\u00A0', ' ').replaceAll("[ \\t]+$", "");
			if(line.trim().length() == 0)
			{
				// Runs of empty lines print as one.
				if(!blank)
					out.append("\n");
				blank = true;
				continue;
			}
			blank = false;
			line = line.trim();
			// Each pass cuts at the last space within the first LINE_WIDTH+1 characters. For a
			// 40-character line whose last such space is at index 28, 28 characters are printed,
			// and the trimmed rest goes round again.
			while(line.length() > LINE_WIDTH)
			{
				int cut = line.lastIndexOf(' ', LINE_WIDTH);
				// When no space is in reach, the word is split hard at LINE_WIDTH characters.
				if(cut <= 0)
					cut = LINE_WIDTH;
				out.append(line.substring(0, cut).trim()).append("\n");
				line = line.substring(cut).trim();
			}
			out.append(line).append("\n");
		}
		return out.toString().trim();
	}

	private static String decodeEntities(String text)
	{
		// Numeric references are decoded first, in decimal or, with "x", in hex: "&#65;" and
		// "&#x41;" both become "A".
		Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(text);
		StringBuffer sb = new StringBuffer();
		while(m.find())
		{
			int code = Integer.parseInt(m.group(2), m.group(1).length() > 0 ? 16 : 10);
			// quoteReplacement keeps a decoded "$" or "\" from being read as a group reference by
			// appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) code)));
		}
		m.appendTail(sb);
		// &amp; is replaced last, so text such as "&amp;lt;" ends as "&lt;" rather than "<".
		return sb.toString().replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'").replace("&#039;", "'")
				.replace("&rupee;", "Rs.").replace("&amp;", "&");
	}

	/**
	 * Shows a one-button message. The OK button and the close icon share one listener, so both
	 * close the screen in the same cases.
	 */
	public void showDialog(final String msg)
	{
		Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(Blutoothprint.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(fontBold);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(fontRegular);

		View.OnClickListener close = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Once printed, or when there is no bill to print, the screen closes.
				if(msg.equalsIgnoreCase("Bill sent to the printer") || bill == null)
					finish();
			}
		};

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(fontRegular);
		positive.setOnClickListener(close);

		ImageView cancel = (ImageView) dialog.findViewById(R.id.closeButton);
		cancel.setOnClickListener(close);
		dialog.show();
	}

	private class processBill extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(Blutoothprint.this);
		String page = null;

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				// Only a 200 reply fills page. Any other code or exception leaves it null, and
				// onPostExecute then reports a network problem.
				HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
				// Connecting and reading are each capped at 30 seconds, so a dead network ends the
				// wait instead of leaving the progress dialog up.
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read;
					while((read = in.read(buffer)) != -1)
						bytes.write(buffer, 0, read);
					in.close();
					page = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
				}
				else
					Log.e("Bill", "Bill answered "+connection.getResponseCode());
			}
			catch(Exception ex)
			{
				Log.e("Bill", "Exception = "+ex.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			checkThread = false;
			if(page == null)
			{
				showDialog("Please check network connection and try again.");
			}
			else
			{
				bill = formatBill(page);
				billText.setText(bill);
			}
		}
	}

	private class processPrint extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(Blutoothprint.this);
		boolean printed = false;

		@Override
		protected void onPreExecute()
		{
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			Dialog.setMessage("Printing..");
			Dialog.show();
			checkThread = true;
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// A null printer skips printing and leaves printed false.
			BluetoothPrinter printer = BluetoothPrinter.connect();
			if(printer != null)
			{
				try
				{
					// Three empty lines feed the end of the bill past the tear bar.
					printer.print(params[0] + "\n\n\n\n");
					printed = true;
				}
				catch(Exception ex)
				{
					Log.e("Print", "Exception = "+ex.toString());
				}
				finally
				{
					printer.close();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Dialog.dismiss();
			checkThread = false;
			// printed becomes true only after print returns normally, so any failure shows the
			// not-connected message.
			if(printed)
				showDialog("Bill sent to the printer");
			else
				showDialog("Printer not connected. Please switch on the Bluetooth printer and try again.");
		}
	}
}
