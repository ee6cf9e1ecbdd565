/*
 * Lets staff build or edit the order for one table and send it to a SOAP web service as a kitchen
 * order, a printed order, a table move, a cancellation or a bill request. onCreate loads any
 * existing order from the intent JSON into productLists, whose entry 0 is a header row and whose
 * last entry is normally a blank row for adding items. createTableLayout mirrors that list as
 * table rows whose view ids equal the list indexes. Row taps store the row index in the shared
 * field id before launching a picker, and onActivityResult writes the picked value back at that
 * index. generateOrderRequest turns the list into the request JSON used by the AsyncTasks, whose
 * results lead to dialogs, printing, or closing the screen with result code 3.
 */
package com.eltedex.bzn.kot.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.blutoothPrinting.Blutoothprint;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.kot.dto.CancelOrderResponse;
import com.eltedex.bzn.kot.dto.CreateOrderRequest;
import com.eltedex.bzn.kot.dto.CreateOrderResponse;
import com.eltedex.bzn.kot.dto.RequestCancelOrder;
import com.eltedex.bzn.kot.dto.TableList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.dto.NumberAvailabilityRequest;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.ui.AutocompletePopup;
import com.eltedex.bzn.registration.ui.PrinterSettingPopup;
import com.eltedex.bzn.registration.ui.QuantityPicker;
import com.eltedex.bzn.registration.ui.RegistrationPOSScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Acts as the click listener for the toolbar buttons; the cells of each row get their own
 * anonymous listeners in createTableLayout.
 */
public class TableOrder extends Activity implements OnClickListener{

	TextView generateBill,submitKOT,cancelOrder, print;
	EditText customerNumber;
	TableLayout tableView;
	/**
	 * JSON of the selected table as received in the intent; it is parsed into orderHistory.
	 */
	String tabledetails;

	/**
	 * Matches the rows of tableView one-to-one by index: index 0 is the header whose quantity is
	 * "Qty", and the last entry is normally a blank row waiting for a product.
	 */
	ArrayList<ProductList> productLists;
	/**
	 * Index of the row being edited, set by the row click handlers before a picker is launched and
	 * read in onActivityResult and setPosValues; createTableLayout also uses it as the view id of
	 * the first row it adds.
	 */
	int id;
	ImageView back,delete,printsetting,moveTable;

	/**
	 * Existing order for the table, or null when the intent carried no table details; its order
	 * details are used to mark removed items as deleted when the order is sent again.
	 */
	TableList orderHistory;

	LoginResponse loginResponse;
	/**
	 * These strings double as action keys: showConfirmDialog compares its message with deleteStr
	 * and cancelStr to decide what Confirm does, and showDialog closes the screen after
	 * orderCanceled or any message containing a colon, such as orderCreated followed by an id.
	 */
	String deleteStr="This will delete all the selected items from order",cancelStr="Please confirm the order cancellation",
			orderCreated="The order has been created with the order Id : ",orderCanceled="The order has been cancelled";

	String orderId,role;
	String tableNumber;
	/**
	 * Table numbers passed in by the caller and forwarded to TableListView as the possible move
	 * targets.
	 */
	ArrayList<Integer> listOfTableNumbers;
/**
 * clickType is "print" or "submit" depending on which button last started a submission; it decides
 * the print flags in generateOrderRequest and whether processCreateOrder prints. moveTableNumber
 * holds the target chosen in TableListView.
 */
String clickType = "",moveTableNumber = null;
/**
 * Set to true when a table move is confirmed; generateOrderRequest then adds the move flag and the
 * target table to the request.
 */
boolean isMove = false;
	String orderType;
	/**
	 * Keyed by object identity rather than equals, so each ProductList instance keeps the rate it
	 * had the first time generateOrderRequest saw it; later builds start from that gross rate
	 * instead of the net rate written back by setRate, so an inclusive-tax rate is not divided a
	 * second time when the order is resubmitted.
	 */
	IdentityHashMap<ProductList,String> grossRates=new IdentityHashMap<ProductList,String>();
	@Override
	public void onCreate(Bundle savedInsranceState){
		super.onCreate(savedInsranceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tableorder);
		tableView=(TableLayout)findViewById(R.id.tableView);

		back=(ImageView)findViewById(R.id.back);back.setOnClickListener(this);
		delete=(ImageView)findViewById(R.id.delete);delete.setOnClickListener(this);
		cancelOrder=(TextView)findViewById(R.id.cancelOrder);cancelOrder.setOnClickListener(this);
		cancelOrder.setPaintFlags(cancelOrder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		submitKOT=(TextView)findViewById(R.id.submitKOT);submitKOT.setOnClickListener(this);
		printsetting=(ImageView)findViewById(R.id.printsetting);printsetting.setOnClickListener(this);


		moveTable=(ImageView)findViewById(R.id.moveTable);moveTable.setOnClickListener(this);
		customerNumber=(EditText)findViewById(R.id.customerNumber);
		generateBill=(TextView)findViewById(R.id.generateBill);generateBill.setOnClickListener(this);
		print=(TextView)findViewById(R.id.print);print.setOnClickListener(this);

		// getExtras() is dereferenced directly, so this screen expects to be started with an
		// extras bundle.
		tabledetails=getIntent().getExtras().getString("tabledetails");
		orderType=getIntent().getExtras().getString("orderType");
		role=getIntent().getExtras().getString("role");
		listOfTableNumbers=getIntent().getIntegerArrayListExtra("tableList");

		if(tabledetails!=null&&tabledetails.trim().length()>0)
		{
			orderHistory=new Gson().fromJson(tabledetails, TableList.class);
			// The move button is offered only for a table that already has an order id.
			if(orderHistory.getOrderId()!=null&&!orderHistory.getOrderId().equals(""))
			{
				moveTable.setVisibility(View.VISIBLE);
			}else
			{
				moveTable.setVisibility(View.GONE);
			}
			tableNumber=orderHistory.getTableNumber();


			if(orderHistory.getCustomerNumber()!=null&&orderHistory.getCustomerNumber().trim().length()>0)
				customerNumber.setText(orderHistory.getCustomerNumber().trim());
		}

		// list of products
		productLists=new ArrayList<ProductList>();

		// The stored login JSON supplies the business and executive ids sent with every service
		// request.
		SharedPreferences pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		String response=pref.getString("is_pos", null);
		loginResponse=new Gson().fromJson(response, LoginResponse.class);


		// An order id of "0" is treated like no order, so the screen then starts with only the
		// header and one blank row.
		if(orderHistory!=null&&orderHistory.getOrderId()!=null&&orderHistory.getOrderId().trim().length()>0&&Integer.parseInt(orderHistory.getOrderId().trim())!=0)
		{
			orderId=orderHistory.getOrderId();
			ProductList headerRow=new ProductList();
			headerRow.setName("Item Name");
			headerRow.setRemark("Remarks");
			headerRow.setQuantity("Qty");
			productLists.add(headerRow);

			// The returned instance is discarded; only the static getProductList lookups below are
			// used.
			SQLQueries.getInstance(this);
			for(ProductList productList1:orderHistory.getOrderDetail())
			{
				// Items not yet printed (print flag null or "N") start selected, so the next print
				// or status change picks them up.
				if(productList1.getPrint_fl()==null||productList1.getPrint_fl().equalsIgnoreCase("N"))
					productList1.setSelected(true);
				
				// Each saved item is rebuilt from the local product catalogue and then takes the
				// order's own quantity, remark, print flag, selection, row id and status; an item
				// whose id is not found is left out, so generateOrderRequest will later send it as
				// deleted.
				ProductList productList=SQLQueries.getProductList(productList1.getId());
				if(productList!=null)	
				{
					productList.setQuantity(productList1.getQuantity());
					productList.setRemark(productList1.getRemark());
					productList.setPrint_fl(productList1.getPrint_fl());
					productList.setSelected(productList1.isSelected());
					productList.setRow_id(productList1.getRow_id());
					productList.setStatus(productList1.getStatus());
					productLists.add(productList);
				}
					
			}
			
			// Trailing blank row where the next product is entered.
			ProductList emptyRow=new ProductList();
			emptyRow.setName("");
			emptyRow.setRemark("");
			emptyRow.setQuantity("");
			productLists.add(emptyRow);
		}else{
			//create the header row and one empty row at initial
			for(int i=0;i<2;i++){
				if(i==0){
					ProductList productList=new ProductList();
					productList.setName("Item Name");
					productList.setRemark("Remarks");
					productList.setQuantity("Qty");
					productLists.add(productList);
				}else{
					ProductList productList=new ProductList();
					productList.setName("");
					productList.setRemark("");
					productList.setQuantity("");
					productLists.add(productList);
				}
			}
		}
		createTableLayout(productLists);

		// The keyboard toggle is followed by moving focus to the cancel link, so no text field
		// holds focus, and by setting the window's soft input mode to hidden.
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		cancelOrder.setFocusable(true);
		cancelOrder.setFocusableInTouchMode(true);
		cancelOrder.requestFocus();

		// Any role passed in hides bill generation; the submit button's text is later checked for
		// "Submit" to choose between the "processing" and "cooked" statuses.
		if(role!=null&&role.trim().length()>0)
		{
			generateBill.setVisibility(View.GONE);
			if(role.equalsIgnoreCase("Waiter"))
				submitKOT.setText("Submit Order");
			else
				submitKOT.setText("Complete Order");

		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	/**
	 * Appends one inflated row per entry to tableView without clearing it, numbering view ids from
	 * the current value of id; callers keep ids equal to list indexes either by passing the whole
	 * list with id at 0 or a single new entry with id set to its index. Example: after the blank
	 * row at index 3 is filled, setPosValues appends a blank entry at index 4, sets id to 4 and
	 * passes just that entry.
	 */
	public void createTableLayout(ArrayList<ProductList> productLists)
	{
		int i = id;
		for(final ProductList productList:productLists){
			
			//create one row per product
			TableRow rowHead = (TableRow) LayoutInflater.from(TableOrder.this).inflate(R.layout.table_row, null);
			// The view id is how the click handlers find the matching productLists index.
			rowHead.setId(i);
			TextView name = (TextView) rowHead.findViewById(R.id.itemName);
			TextView remarks = (TextView) rowHead.findViewById(R.id.remarks);
			TextView quantity = (TextView) rowHead.findViewById(R.id.quantity);
			final ImageView check = (ImageView) rowHead.findViewById(R.id.check);
			RelativeLayout checkLayout = (RelativeLayout) rowHead.findViewById(R.id.checkLayout);

			name.setText(productList.getName());
			remarks.setText(productList.getRemark());
			quantity.setText(productList.getQuantity());
			// A quantity of "Qty" in any case marks the header row, which is styled, disabled and
			// has no checkbox; every entry needs a non-null quantity here, so blank rows use the
			// empty string.
			if(productList.getQuantity().equalsIgnoreCase("qty")){
				name.setBackgroundResource(R.color.bgtopcolor);
				remarks.setBackgroundResource(R.color.bgtopcolor);
				quantity.setBackgroundResource(R.color.bgtopcolor);
				checkLayout.setBackgroundResource(R.color.bgtopcolor);
				check.setVisibility(View.INVISIBLE);

				name.setTextColor(getResources().getColor(R.color.purewhite));
				remarks.setTextColor(getResources().getColor(R.color.purewhite));
				quantity.setTextColor(getResources().getColor(R.color.purewhite));
				remarks.setEnabled(false); 
				quantity.setEnabled(false);
				name.setEnabled(false);
			}else{
				name.setBackgroundResource(R.color.purewhite);
				remarks.setBackgroundResource(R.color.purewhite);
				quantity.setBackgroundResource(R.color.purewhite);
				checkLayout.setBackgroundResource(R.color.purewhite);
				check.setVisibility(View.VISIBLE);

				name.setTextColor(getResources().getColor(R.color.listtextcolor));
				remarks.setTextColor(getResources().getColor(R.color.listtextcolor));
				quantity.setTextColor(getResources().getColor(R.color.listtextcolor));



				// A non-empty status colours the name cell: "processing" gets one colour and any
				// other status another.
				if(productList.getStatus()!=null&&productList.getStatus().trim().length()>0)
					if(productList.getStatus().equalsIgnoreCase("processing"))
							name.setBackgroundColor(getResources().getColor(R.color.btntop));
					else name.setBackgroundColor(getResources().getColor(R.color.bgtopcolor));

				// A selected item that is already printed (print flag "Y") shows the unchecked
				// image even though it stays selected in the list.
				if(productList.isSelected())
				{
					check.setImageResource(R.drawable.checked);

					if(productList.getPrint_fl()!=null&&productList.getPrint_fl().equalsIgnoreCase("Y"))
						check.setImageResource(R.drawable.unchecked);
				}
				else check.setImageResource(R.drawable.unchecked);
				
				// Rows with a row id were already saved in the order and are read-only; only new
				// rows open the quantity and product pickers.
				if(productList.getRow_id()!=null&&productList.getRow_id().trim().length()>0)
				{
					remarks.setEnabled(false); 
					quantity.setEnabled(false);
					name.setEnabled(false);
				}
					else{
					// Request code 8; onActivityResult writes the returned "qty" into the row at
					// id.
					quantity.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TableRow parent = (TableRow)v.getParent();
							id=parent.getId();
							
							Intent i=new Intent(TableOrder.this, QuantityPicker.class);
							i.putExtra("type", "qty");
							startActivityForResult(i, 8);
						}
					});
				
				// Request code 9; the returned product JSON replaces the entry at id through
				// setPosValues.
				name.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TableRow parent = (TableRow)v.getParent();
						id=parent.getId();
						
						Intent i=new Intent(TableOrder.this, AutocompletePopup.class);
						i.putExtra("type", "product");
						i.putExtra("businessId", 123);
						startActivityForResult(i, 9);
					}
				});
					}
				
				// Toggling works only once the row has a product name, so the blank trailing row
				// never becomes selected and survives a delete.
				check.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RelativeLayout relativeLayout =(RelativeLayout)v.getParent();
						TableRow parent = (TableRow)relativeLayout.getParent();
						id=parent.getId();
						TextView textView1 = ((TextView) parent.findViewById(R.id.itemName));
						String desc=textView1.getText().toString().trim();

						if(desc.trim().length()>0){
							if(TableOrder.this.productLists.get(id).isSelected()){
								{
									TableOrder.this.productLists.get(id).setSelected(false);
									check.setImageResource(R.drawable.unchecked);
								}
							}else{
								{
									TableOrder.this.productLists.get(id).setSelected(true);
									check.setImageResource(R.drawable.checked);
								}
							}
						}
					}
				});
			}

			tableView.addView(rowHead);
			i++;
		}
		
	}
	
	

	/**
	 * Replaces the entry at id with the product chosen in AutocompletePopup, starting it at
	 * quantity 1, selected and with discount type 1, and updates the matching row's views
	 * directly. When no entry with an empty name is left, meaning the trailing blank row was just
	 * filled, it appends a new blank entry and adds a single row for it.
	 */
	private void setPosValues(String posdetails)
	{
		ProductList productList1=new Gson().fromJson(posdetails, ProductList.class);
		// The new object has no grossRates entry yet, so its catalogue rate becomes its gross rate
		// on the next request.
		productLists.set(id, productList1);
		productLists.get(id).setQuantity("1");
		productLists.get(id).setSelected(true);
		productLists.get(id).setDiscType(1);
		
		
		TableRow parent = (TableRow)tableView.getChildAt(id);
		((TextView) parent.findViewById(R.id.quantity)).setText("1");
		((TextView) parent.findViewById(R.id.itemName)).setText(productList1.getName());
		((TextView) parent.findViewById(R.id.remarks)).setText("");
		((ImageView) parent.findViewById(R.id.check)).setImageResource(R.drawable.checked);
		boolean isZeroCheck=true;
		for(ProductList productList2:productLists){
			if(productList2.getName().trim().length()==0){
				isZeroCheck=false;
				break;
			}
		}
		
		if(isZeroCheck)
		{
			ProductList productList=new ProductList();
			productList.setName("");
			productList.setRemark("");
			productList.setQuantity("");
			productLists.add(productList);
			
			ArrayList<ProductList> productLists=new ArrayList<ProductList>();
			productLists.add(productList);
			
			// Moves id to the index of the appended entry so createTableLayout gives the new row
			// the matching view id; this holds because the blank row that was just filled was the
			// last entry.
			id=id+1;
			
			createTableLayout(productLists);
		}
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// RegistrationPOSScreen, started with request 10, answering with code 8 closes this screen
		// with result 3.
		if(requestCode==10 && resultCode==8)
		{
			setResult(3);
			finish();
		}
		if(requestCode==9 && data!=null)
		{
			setPosValues(data.getExtras().getString("pos"));
		}
		// TableListView returns the chosen target with result 16; the move itself only happens
		// after the confirmation dialog.
		if(requestCode==16 && resultCode==16)
		{
		    moveTableNumber=data.getExtras().getString("moveTableNumber");
			showConfirmDialog("MOVE");

		}
		// The quantity string is stored as returned; generateOrderRequest later parses it as a
		// float to compute the amount.
		if(requestCode==8 && data!=null)
		{
			String quantity1=data.getExtras().getString("qty");
			TableRow parent = (TableRow)tableView.getChildAt(id);
			((TextView) parent.findViewById(R.id.quantity)).setText(quantity1);
			productLists.get(id).setQuantity(quantity1);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Print and submit share one flow: each entry with a real quantity counts as an item, and
		// when a role is present the selected ones get a status based on the submit button's text;
		// then an empty or valid customer number lets the order be sent. clickType "print" makes
		// processCreateOrder print the receipt instead of showing the order id.
		if(v==print) {
			clickType = "print";
			int index = 0;
			boolean isValidItem = false;
			for (ProductList productList : productLists) {
				if (productList.getQuantity() != null && productList.getQuantity().trim().length() > 0 && !productList.getQuantity().equalsIgnoreCase("qty")) {
					isValidItem = true;
					if (role != null && role.trim().length() > 0) {
						if (submitKOT.getText().toString().contains("Submit")) {
							if (productLists.get(index).isSelected())
								productLists.get(index).setStatus("processing");
						} else {
							if (productLists.get(index).isSelected())
								productLists.get(index).setStatus("cooked");
						}

					}
				}
				index++;
			}
			if (isValidItem) {
				// An empty customer number is allowed; a non-empty one must pass isNumberValid.
				if (customerNumber.getText().toString().trim().length() == 0 || UtilMethods.INSTANCE.isNumberValid(customerNumber.getText().toString().trim())) {
					new processCreateOrder().execute("");

				} else
					showDialog("Please enter valid 10 digit mobile number");
			} else
				showDialog("Please add an item to the order to submit KOT");
		}
			if(v==printsetting) {
				Intent i=new Intent(TableOrder.this, PrinterSettingPopup.class);
				startActivity(i);
				}

		if(v==moveTable) {
			// Only an empty list is refused; a null list still opens the table picker.
			if(listOfTableNumbers!=null&&listOfTableNumbers.size()==0)
			showDialog("Table not available to move");
			else {
				Intent intent = new Intent(TableOrder.this, TableListView.class);
				intent.putIntegerArrayListExtra("listOfTableNumbers", listOfTableNumbers);
				startActivityForResult(intent, 16);
			}
			}
		if(v==back)
			onBackPressed();
		
		if(v==delete)
		{
			boolean isOrderItemSelected=false;
			if(productLists.size()>1)
				for(ProductList productList:productLists){
					if(productList.isSelected()){
						isOrderItemSelected=true;
					}
				}	
			
			if(isOrderItemSelected)
				showConfirmDialog(deleteStr);
			else showDialog("Please select order items to delete.");
		}
		if(v==cancelOrder){
			if(productLists.size()>1)
			showConfirmDialog(cancelStr);
		}
		// A bill needs a valid customer number: a missing or invalid number, or any Delivery
		// order, goes through the customer dialog to collect it (plus source and address for
		// delivery); otherwise the customer check and order submission run straight away with
		// empty source and address.
		if(v==generateBill){
			boolean isValidItem=false;
			for(ProductList productList:productLists){
				if(productList.getQuantity()!=null&&productList.getQuantity().trim().length()>0&&!productList.getQuantity().equalsIgnoreCase("qty")){
					isValidItem=true;
					break;
				}
			}
			if(isValidItem){
				if(customerNumber.getText().toString().trim().length()==0||!UtilMethods.INSTANCE.isNumberValid(customerNumber.getText().toString().trim()))
					showConfirmDialogGST("Please enter customer mobile number to generate the bill");
					else
						if(orderType.equalsIgnoreCase("Delivery"))
						showConfirmDialogGST("Please enter customer mobile number and order details to generate the bill");
						else
						new processCheckCustomer().execute(customerNumber.getText().toString().trim(),"","");

			}else
				showDialog("Please add an item to the order to generate bill");
		}
		// Same steps as print, except that clickType "submit" leaves print flags alone and a
		// successful response shows the order-created dialog.
		if(v==submitKOT){
			clickType = "submit";
			int index=0;
			boolean isValidItem=false;
			for(ProductList productList:productLists){
				if(productList.getQuantity()!=null&&productList.getQuantity().trim().length()>0&&!productList.getQuantity().equalsIgnoreCase("qty")){
					isValidItem=true;
					if(role!=null&&role.trim().length()>0)
					{
						if(submitKOT.getText().toString().contains("Submit"))
						{
							if(productLists.get(index).isSelected())
								productLists.get(index).setStatus("processing");
						}else
						{
							if(productLists.get(index).isSelected())
							productLists.get(index).setStatus("cooked");
						}
								
					}
				}
				index++;
			}
			if(isValidItem) {
				if(customerNumber.getText().toString().trim().length()==0||UtilMethods.INSTANCE.isNumberValid(customerNumber.getText().toString().trim()))
					new processCreateOrder().execute("");
				else
					showDialog("Please enter valid 10 digit mobile number");
			}else
				showDialog("Please add an item to the order to submit KOT");
		}
	}
	/**
	 * Builds the takeOrder JSON from the screen state, reading remarks from the row views, so the
	 * rows of tableView must still match productLists by index. It also rewrites each sent item's
	 * rate, amount and, when printing, its print flag in place on the list entries.
	 */
	public String generateOrderRequest(String source,String address){
		
		CreateOrderRequest createOrderRequest=new CreateOrderRequest();
		// A table without a number is sent as table 1.
		if(tableNumber!=null&&tableNumber.trim().length()!=0)
		createOrderRequest.setTableNumber(tableNumber);
		else
			createOrderRequest.setTableNumber("1");
		createOrderRequest.setCustomerNumber(customerNumber.getText().toString().trim());
		// orderId stays null for an order not yet saved.
		createOrderRequest.setOrderId(orderId);
		createOrderRequest.setBusinessId(loginResponse.getBusiness_id());
		createOrderRequest.setExecutiveId(loginResponse.getExecutive_id());
		createOrderRequest.setOrderType(orderType);
		createOrderRequest.setAddress(address);
		createOrderRequest.setSource(source);
		if(isMove)
		{
			createOrderRequest.setIsMove(1);
			createOrderRequest.setMoveTableNumber(moveTableNumber);
		}

		ArrayList<ProductList> productLists1=new ArrayList<ProductList>();
		
		
		int i=0;
		for(ProductList productList:productLists){
			// Row i of tableView is the view for productLists entry i.
			TableRow childAt=(TableRow)tableView.getChildAt(i);;
			// The header and blank rows are skipped; only entries with a real quantity are sent.
			if(!productList.getQuantity().equalsIgnoreCase("Qty")){
				if(productList.getQuantity().trim().length()>0)
				{
					productList.setRemark(((TextView) childAt.findViewById(R.id.remarks)).getText().toString().trim());
					// The first visit records the entry's current rate as its gross rate, which
					// every later build reuses.
					if(!grossRates.containsKey(productList))
						grossRates.put(productList, productList.getRate());
					float dishRate=Float.parseFloat(grossRates.get(productList));
					float pro_amount=dishRate;
					// The tax rate is the tax percentage plus cess. Inclusive example: gross 118
					// at 18% gives a net rate of 118 / 1.18 = 100 and an amount of 118 per unit.
					// Exclusive example: rate 100 at 12% tax and 6% cess keeps rate 100 and gives
					// 100 + 18 = 118 per unit. Without tax both stay at the gross rate.
					if(productList.getTax_type()!=null&&productList.getTax_type().trim().length()>0&&productList.getTax_per()!=null&&productList.getTax_per().trim().length()>0&&Float.parseFloat(productList.getTax_per())>0)
					{
						float taxPer=Float.parseFloat(productList.getTax_per());
						float taxCess=0;
						if(productList.getTax_cess()!=null&&productList.getTax_cess().trim().length()>0)
							taxCess=Float.parseFloat(productList.getTax_cess());
						
						taxPer=taxPer+taxCess;
						
						if(productList.getTax_type().equalsIgnoreCase("Inclusive"))
							dishRate=dishRate/(1+(taxPer/100));
						if(productList.getTax_type().equalsIgnoreCase("Exclusive"))
							pro_amount=dishRate + dishRate * taxPer / 100;

					}
					
					
					productList.setRate(dishRate+"");
					// The amount is the per-unit amount times the quantity, for example 118 times
					// quantity 2 is sent as the float string "236.0".
					productList.setPro_amount(pro_amount * Float.parseFloat(productList.getQuantity()) +"");
					// On print, selected items are flagged "Y" and all others get an empty flag; a
					// submit leaves existing flags unchanged.
					if(clickType.equalsIgnoreCase("print"))
					{
						if(productList.isSelected())
							productList.setPrint_fl("Y");
							else productList.setPrint_fl("");
						
					}
					productLists1.add(productList);
				}
			}
				i++;
		}
		
		// items of the original order that are no longer listed are sent as deleted
		if(orderHistory!=null&&orderHistory.getOrderDetail()!=null&&orderHistory.getOrderDetail().size()>0)
			for(ProductList productList1:orderHistory.getOrderDetail())
			{
				boolean found=false;
				for(ProductList productList2:productLists1)
				{
					// Items are matched by row id; an unmatched original item is sent from the
					// order history object itself with its deleted flag set.
					if(productList2.getRow_id()!=null&&productList2.getRow_id().equalsIgnoreCase(productList1.getRow_id()))
						found=true; 
				}
			if(!found)	
			{
				productList1.setIsDeleted("Y");;
				productLists1.add(productList1);
			}
			
			
			}
		
		createOrderRequest.setOrderDetail(productLists1);
		return UtilMethods.INSTANCE.createJSONString(createOrderRequest);
	}

	private WebView mWebView;
	/**
	 * Loads the receipt page into an off-screen WebView and starts a system print job once loading
	 * finishes; exceptions during job creation are only logged.
	 */
	private void doWebViewPrint(String url) {
		// Create a WebView object specifically for printing
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("BLah", "page finished loading " + url);
				try {
				createWebPrintJob(view);
				}catch(Exception e)
				{
                    Log.e("Exception", "Excep = "+e.toString());
				}

				mWebView = null;
			}
		});

		webView.loadUrl(url);

		// Keep a reference to WebView object until you pass the PrintDocumentAdapter
		// to the PrintManager
		mWebView = webView;

	}

	/**
	 * Hands the WebView's print adapter to the system PrintManager with a job name built from the
	 * app name and default attributes; any exception here is ignored.
	 */
	private void createWebPrintJob(WebView webView) {

		// Get a PrintManager instance
		PrintManager printManager = (PrintManager) this
				.getSystemService(Context.PRINT_SERVICE);

		try {
			// Get a print adapter instance
			PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

			// Create a print job with name and adapter instance
			String jobName = getString(R.string.app_name) + " Document";

			printManager.print(jobName, printAdapter,
					new PrintAttributes.Builder().build());
		} catch (Exception e) {
		}

	}

	/**
	 * Reuses the GST dialog layout for customer details: its discount field becomes the 10-digit
	 * phone input, the adhar field the source and the remarks field the address, with source and
	 * address shown only for Delivery orders. Submit requires a valid number before running
	 * processCheckCustomer with number, source and address; an invalid number shows an error and
	 * leaves this dialog open.
	 */
	public void showConfirmDialogGST(String msgStr){
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(TableOrder.this);
		dialog.setContentView(R.layout.gstndialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Tablemate");
		title.setTypeface(typeface);
		
		TextView gstnEx = (TextView)dialog.findViewById(R.id.gstnEx);
		gstnEx.setVisibility(View.GONE);
		
		final EditText discount=(EditText)dialog.findViewById(R.id.discount);
		discount.setHint("Mobile");
		discount.setInputType(InputType.TYPE_CLASS_PHONE);
		discount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		if(customerNumber.getText().toString().trim().length()>0)
			discount.setText(customerNumber.getText().toString().trim());
		
		RelativeLayout layoutDiscount=(RelativeLayout)dialog.findViewById(R.id.layoutDiscount);
		layoutDiscount.setVisibility(View.VISIBLE);
		final EditText adhar=(EditText)dialog.findViewById(R.id.adhar);
		adhar.setHint("Source");
		adhar.setInputType(InputType.TYPE_CLASS_TEXT);

		final TextView remarks=(TextView)dialog.findViewById(R.id.remarks);
		remarks.setHint("Address");
		if(orderType.equalsIgnoreCase("Delivery"))
		{
			RelativeLayout layoutAdhar=(RelativeLayout)dialog.findViewById(R.id.layoutAdhar);
			layoutAdhar.setVisibility(View.VISIBLE);
			RelativeLayout layoutRemarks=(RelativeLayout)dialog.findViewById(R.id.layoutRemarks);
			layoutRemarks.setVisibility(View.VISIBLE);
		}

		TextView message = (TextView)dialog.findViewById(R.id.message);
		message.setText(msgStr);
		message.setTypeface(typeface1);
		
		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("Submit");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UtilMethods.INSTANCE.isNumberValid(discount.getText().toString().trim()))
				{
				dialog.dismiss();

				new processCheckCustomer().execute(discount.getText().toString().trim(),adhar.getText().toString().trim(),remarks.getText().toString().trim());}
				else
					showDialog("Please enter valid 10 digit mobile number.");

			}
		});
		
		TextView negative = (TextView)dialog.findViewById(R.id.negative);
		negative.setText("Cancel");
		negative.setTypeface(typeface1);
		negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Shows a one-button message; dismissing it closes the screen with result 3 when the message
	 * contains a colon, which covers orderCreated plus an id and any service message with a colon,
	 * and, for the OK button only, when it equals orderCanceled.
	 */
	public void showDialog(final String msg){
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(TableOrder.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Tablemate");
		title.setTypeface(typeface);
		
		TextView message = (TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(typeface1);
		
		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			if(msg.contains(":")||msg.equalsIgnoreCase(orderCanceled))
				{	
					setResult(3);
					finish();
				}
			}
		});

		
		
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				if(msg.contains(":"))
					{	setResult(3);
					finish();}
			}
		});
		
		dialog.show();
	}
	/**
	 * Shows a confirm dialog whose Confirm action is chosen by comparing msgStr with deleteStr,
	 * cancelStr or the "MOVE" key; for "MOVE" the text shown is replaced by a question naming the
	 * target table.
	 */
	public void showConfirmDialog(final String msgStr){
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		Typeface typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(TableOrder.this);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText("Tablemate");
		title.setTypeface(typeface);
		
		TextView message = (TextView)dialog.findViewById(R.id.message);
		message.setText(msgStr);
		message.setTypeface(typeface1);

		if(msgStr.equalsIgnoreCase("MOVE"))
		message.setText("If you want move to table "+moveTableNumber);

		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("Confirm");
		positive.setTypeface(typeface1);
		positive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Delete keeps only the unselected entries and rebuilds every row from scratch.
				if(msgStr.equalsIgnoreCase(deleteStr)){
					ArrayList<ProductList> productLists1=new ArrayList<ProductList>();
					for(ProductList productList:productLists){
						if(!productList.isSelected()){
							productLists1.add(productList);
						}
					}
					productLists=productLists1;
					tableView.removeAllViews();
					
					// If only one entry is left, a blank row is added back so a product can still
					// be entered.
					if(productLists.size()==1){
						ProductList productList=new ProductList();
						productList.setName("");
						productList.setRemark("");
						productList.setQuantity("");
						productLists.add(productList);
					}
					// Row ids restart at 0 so they match the rebuilt list's indexes.
					id=0;
					createTableLayout(productLists);
				}
				else if(msgStr.equalsIgnoreCase(cancelStr)){
					// An order that was never saved has nothing to cancel on the server, so the
					// screen just closes.
					if(orderId!=null&&orderId.trim().length()>0)
					{
						new processCancelOrder().execute("");
					}else {
						setResult(3);
						finish();
					}
				}else if(msgStr.equalsIgnoreCase("MOVE")){
					// The move is sent as an ordinary takeOrder request, with the move fields
					// added because isMove is now set.
					isMove=true;
					new processCreateOrder().execute("");
				}
			}
		});
		
		TextView negative = (TextView)dialog.findViewById(R.id.negative);
		negative.setText("Back");
		negative.setTypeface(typeface1);
		negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Sends cancelOrder for the current table and order id behind a non-cancelable progress
	 * dialog; the service helper returns a fixed network-error text instead of JSON when the call
	 * fails, which is checked before the response is parsed.
	 */
	private class processCancelOrder extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(TableOrder.this);
		String request,response;
		
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

		}

		@Override
		protected Void doInBackground(String... params1) {
			RequestCancelOrder requestCancelOrder=new RequestCancelOrder();
			requestCancelOrder.setTableNumber(tableNumber);
			requestCancelOrder.setOrderId(orderId);
			requestCancelOrder.setBusinessId(loginResponse.getBusiness_id());
			requestCancelOrder.setExecutiveId(loginResponse.getExecutive_id());
			request=UtilMethods.INSTANCE.createJSONString(requestCancelOrder);
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "cancelOrder", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, request);

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");

			} else {

				{
					CancelOrderResponse cancelOrderResponse=new Gson().fromJson(response, CancelOrderResponse.class);

					if (cancelOrderResponse.getStatus().equalsIgnoreCase("success")) {
						
						showDialog(orderCanceled);
						
							
					}else
					{
						showDialog(cancelOrderResponse.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Builds the order request and sends takeOrder in the background; on success it either prints
	 * the receipt for the returned order id, through the Bluetooth print screen when that printer
	 * setting is chosen and otherwise through the WebView print path, or shows the order-created
	 * dialog, which closes the screen.
	 */
	private class processCreateOrder extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(TableOrder.this);
		String request,response;
		
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Please wait..");
			Dialog.show();

		}

		@Override
		protected Void doInBackground(String... params1) {
			
			
			// Source and address are always empty for orders sent from this task.
			request=generateOrderRequest("","");
			response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "takeOrder", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, request);

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			if (response.equalsIgnoreCase("Please check network connection and try again.")) {
				showDialog("Please check network connection and try again.");

			} else {

				{
					CreateOrderResponse createOrderResponse=new Gson().fromJson(response, CreateOrderResponse.class);

					if (createOrderResponse.getStatus().equalsIgnoreCase("success")) {
						
						if(clickType.equalsIgnoreCase("print"))
						{
						String printerSettings = UtilMethods.INSTANCE.getPrinterSettingPref(TableOrder.this);
							if (printerSettings!=null&&printerSettings.equalsIgnoreCase("blutooth")){
							Intent intent = new Intent(TableOrder.this, Blutoothprint.class);
							intent.putExtra("invoice", "https://stage-crm.example/order_receipt?id=" + createOrderResponse.getOrderId());
							startActivity(intent);
						}else {
								try {
									doWebViewPrint("https://stage-crm.example/order_receipt?id=" + createOrderResponse.getOrderId());

								} catch (Exception e) {
									Log.e("Exception", "Excep = "+e.toString());
								}
							}
						
						}
						else
						showDialog(orderCreated+createOrderResponse.getOrderId());
							
					}else
					{
						showDialog(createOrderResponse.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Checks the customer number with checkNumberAvailability and, unless the status is "failure",
	 * sends the order with the given source and address and saves the returned order id. The
	 * execute arguments are mobile, source and address, in that order.
	 */
	private class processCheckCustomer extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(TableOrder.this);
		String request,response,mobile,customerResponse="",source,address;
		SharedPreferences pref;
		NumberAvailabiliyResponse customerDetailsResponse;

		/**
		 * The preferences supply the stored password sent with the availability check and passed
		 * on to RegistrationPOSScreen.
		 */
		private processCheckCustomer() {
			pref = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		}
		
		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setMessage("Checking Availability..");
			Dialog.show();

		}

		@Override
		protected Void doInBackground(String... params1) {

			mobile=params1[0];

			source=params1[1];
			address=params1[2];
			NumberAvailabilityRequest numberAvailabilityRequest=new NumberAvailabilityRequest();
			// for this role the executive id is sent as the business id
			if(loginResponse.getExecutive_role()==511)
			{
				numberAvailabilityRequest.setBusiness_id(loginResponse.getExecutive_id());
				numberAvailabilityRequest.setExecutive_id(0);
			}else
			{
			numberAvailabilityRequest.setBusiness_id(loginResponse.getBusiness_id());
			numberAvailabilityRequest.setExecutive_id(loginResponse.getExecutive_id());
			}
			numberAvailabilityRequest.setExecutive_password(pref.getString("password", null));
			numberAvailabilityRequest.setCustomer_number(mobile);
			numberAvailabilityRequest.setCustomer_email("");
			
			customerResponse = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkNumberAvailability", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(numberAvailabilityRequest));
			// A network failure or a "failure" status skips the order submission, so orderId keeps
			// whatever value it already had.
			if(!customerResponse.equalsIgnoreCase("Please check network connection and try again."))
			{
				customerDetailsResponse=new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);
				if(!customerDetailsResponse.getStatus().equalsIgnoreCase("failure"))
				{
				request=generateOrderRequest(source,address);
				response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "takeOrder", "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, request);
				if (!response.equalsIgnoreCase("Please check network connection and try again.")) {
					CreateOrderResponse createOrderResponse=new Gson().fromJson(response, CreateOrderResponse.class);
					// Only a successful response updates orderId; onPostExecute uses it to decide
					// whether to continue.
					if(createOrderResponse.getStatus().equalsIgnoreCase("success"))
						orderId=createOrderResponse.getOrderId();
				}
				} 
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();

			// Any non-empty orderId, including one loaded with an existing order, lets the flow
			// continue; with none the generic error is shown.
			if (orderId!=null&&orderId.trim().length()>0) {
				if (customerResponse.equalsIgnoreCase("Please check network connection and try again.")) {
					showDialog("Please check network connection and try again.");

				} else {

					if(customerDetailsResponse.getStatus().equalsIgnoreCase("failure"))
					{
						showDialog(customerDetailsResponse.getMessage());
					}else {
						// RegistrationPOSScreen receives the customer details with the order id,
						// table number and the item entries, whose remarks are refreshed from the
						// rows; it is started with request 10 so that its result code 8 closes
						// this screen.
						Intent i=new Intent(TableOrder.this, RegistrationPOSScreen.class);

						customerDetailsResponse.setOrderId(""+orderId);
						customerDetailsResponse.setTableNumber(tableNumber);
						
						ArrayList<ProductList> productLists1=new ArrayList<ProductList>();
						
						
						int index=0;
						for(ProductList productList:productLists){
							TableRow childAt=(TableRow)tableView.getChildAt(index);
							if(!productList.getQuantity().equalsIgnoreCase("Qty")){
								if(productList.getQuantity().trim().length()>0)
								{
									productList.setRemark(((TextView) childAt.findViewById(R.id.remarks)).getText().toString().trim());
									productLists1.add(productList);
								}
							}
								index++;
						}
						customerDetailsResponse.setProducts(productLists1);
						i.putExtra("businessId", loginResponse.getBusiness_id());
						i.putExtra("execId", loginResponse.getExecutive_id());
						i.putExtra("response", "");
						i.putExtra("password",pref.getString("password", null) );
						i.putExtra("mobile", mobile);
						i.putExtra("email", "");
						i.putExtra("whiteListId", "");
						i.putExtra("customerResponse", UtilMethods.INSTANCE.createJSONString(customerDetailsResponse));
						i.putExtra("comingFrom", "KOT");
						startActivityForResult(i, 10);
					}
				}
			}else{
				showDialog("Oops! Something went wrong. Please try again.");
			}
		}
	}	

}
