/*
 * Lists selectable users and returns the tapped one to the caller with result code 14 and
 * "id"/"name" extras. The first entry is a placeholder with id 0, named "Select" when the "value"
 * extra is positive and "All Users" otherwise. Further entries come from the stored login,
 * filtered by the optional categoryId, department and subdepartment extras. A matched category
 * that has users supplies the whole list; otherwise an owner entry and department or login users
 * are appended.
 */
package com.eltedex.bzn.reports.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.login.dto.Department;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.RequestCategories;
import com.eltedex.bzn.login.dto.SubDepartment;
import com.eltedex.bzn.login.dto.Users;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserView extends ListActivity {
	ArrayList<Users> users;
	int categoryId,departmentId,subDepartmentId;
	public UserView() {
		users = new ArrayList<Users>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"EltedexBuzPrefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		LoginResponse login = gson.fromJson(sharedPreferences.getString(
				"is_pos", null),
				LoginResponse.class);
		// Id 0 marks the placeholder; SalesReport sends it unchanged as userId.
		Users role = new Users();
		role.setId(0);
		if( getIntent().getExtras()!=null&&getIntent().getExtras().getInt("value")>0)
			role.setName("Select");
		else
		role.setName("All Users");
		if(getIntent().getExtras()!=null)
		{
			categoryId = getIntent().getExtras().getInt("categoryId");
			departmentId = getIntent().getExtras().getInt("department");
			subDepartmentId = getIntent().getExtras().getInt("subdepartment");
		}
		users.add(role);
		if(categoryId!=0)
		{
		for(RequestCategories category : login.getRequestCategories())
		{
			if(category.getCategoryId()==categoryId)
			{
				if(category.getUsers()!=null&&category.getUsers().size()>0)
				{
					users.addAll(category.getUsers());
				}
				break;
			}
		}
		}
		// Reached with only the placeholder, meaning no category was given, none matched, or the
		// matched category had no users.
		if(users.size()==1)
		{
			if(departmentId==0)
			{
		Users owner = new Users();
		// Executive role 501 puts the business id on the owner entry and other roles the executive
		// id; both use the contact person's name.
		if(login.getExecutive_role()==501)
		{
		owner.setId(login.getBusiness_id());
		owner.setName(login.getContactPerson());
		}
		else
		{
			owner.setId(login.getExecutive_id());
			owner.setName(login.getContactPerson());
		}
		users.add(owner);
			}
		
		if((login.getUsers()!=null&&login.getUsers().size()>0)||(login.getDepartments()!=null&&login.getDepartments().size()>0))
		{
			// With a department given, the first matching department's users are used, or all
			// login users if it has none. With a subdepartment given as well, each matching
			// subdepartment inside that department adds its users, or the login users as a
			// fallback, since that inner loop does not break.
			if(departmentId!=0)
			{
				if(subDepartmentId==0)
				{
				for(Department department:login.getDepartments())
				{
					if(department.getDepartmentId()==departmentId)
					{
						if(department.getUsers()!=null&&department.getUsers().size()>0)
						{
							users.addAll(department.getUsers());
						}
						else
						{
							if(login.getUsers()!=null)
							users.addAll(login.getUsers());
						}
						break;
					}
				}
				}
				else
				{
					for(Department department:login.getDepartments())
					{
						if(department.getDepartmentId()==departmentId)
						{
							for(SubDepartment sub : department.getSubDepartment())
							{
								if(sub.getSubDepartmentId()==subDepartmentId)
								{
									if(sub.getUsers()!=null&&sub.getUsers().size()>0)
									{
										users.addAll(sub.getUsers());
									}
									else
									{
										if(login.getUsers()!=null)
										users.addAll(login.getUsers());
									}
								}
								
							}
							break;
						}
					}
				}
			}
			
			else
			{
				// With no department given, all login users follow the owner entry. For example,
				// no extras, a non-501 role and two login users give four rows: "All Users", the
				// contact person, and the two users.
				if(login.getUsers()!=null&&login.getUsers().size()>0)
				users.addAll(login.getUsers());
			}
		}
		}
		setListAdapter(new ItemsAdapter(UserView.this, R.layout.switchoption,
				users));
	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		Intent i = new Intent();
		// The position indexes users directly, so position 0 returns the placeholder.
		i.putExtra("id", users.get(position).getId());
		i.putExtra("name", users.get(position).getName());
		setResult(14, i);
		finish();
	}

	/**
	 * Holds the same list instance as users, so getCount and getView agree. getItem and getItemId
	 * both return the position rather than a user.
	 */
	private class ItemsAdapter extends BaseAdapter {
		ArrayList<Users> items;

		public ItemsAdapter(Context context, int textViewResourceId,
				ArrayList<Users> items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(users.get(position).getName());
			return v;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
