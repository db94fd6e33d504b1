/*
 * Shows a list of project numbers with their addresses, taken from the projectNoWithAddress string
 * array in the intent extras, and closes when the user taps one. The choice is left in static
 * fields: Handlevogn.isInventryClicked becomes true and clickedPos holds the tapped position.
 * onCreate first clears isInventryClicked, so leaving without a pick keeps it false.
 */
package com.torritor.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectNoWithAddress extends Activity {

	private List<Map> items = new ArrayList<Map>();
	private ListView list;
	/**
	 * -1 until a row is picked; because it is static, it keeps the last pick across instances.
	 */
	public static int clickedPos = -1;/*
										 * position the user has picked
										 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectwithaddress);
		Handlevogn.isInventryClicked = false;
		Bundle extras = getIntent().getExtras();
		// Each entry must contain a #; for example, 42#Main St gives no 42 and addrs Main St,
		// while an entry with no # fails with an index error.
		String[] detail = extras.getStringArray("projectNoWithAddress");

		for (int i = 0; i < detail.length; i++) {
			String[] ss = String.valueOf(detail[i]).split("#");
			Map map = new HashMap();
			map.put("no", ss[0]);
			map.put("addrs", ss[1]);
			items.add(new HashMap(map));
		}
		list = (ListView) findViewById(R.id.list);

		callDialogView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Handlevogn.isInventryClicked = true;
				// The list position equals the index into detail, since items keeps the order of
				// the extras.
				clickedPos = arg2;
				finish();

			}

		});

	}

	public void callDialogView() {

		Adapter myAdapter = new Adapter(this, R.layout.inflate_projnowithaddress,
				items);
		list.setAdapter(myAdapter);
	}

	/**
	 * This class is used to load data into the inflaterLayout which is used
	 * for assigning the values into the views present inside the listview
	 * 
	 */

	public class Adapter extends ArrayAdapter {
		List<Map> projList;
		int resource;
		LayoutInflater vi;
		LinearLayout view;
		Context context;
		ContentValues values;

		@SuppressWarnings("unchecked")
		public Adapter(Context context, int resource, List<Map> items) {
			super(context, resource, items);
			projList = items;
			this.resource = resource;
			values = new ContentValues();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row gets a fresh LinearLayout holding the inflated layout; convertView is not
			// reused.
			view = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resource, view, true);

			TextView prjNo = (TextView) view.findViewById(R.id.textView1);
			TextView addrss = (TextView) view.findViewById(R.id.textView2);

			prjNo.setText(String.valueOf(projList.get(position).get("no")));

			addrss.setText(String.valueOf(projList.get(position).get("addrs")));

			return view;
		}
	}


	


}
