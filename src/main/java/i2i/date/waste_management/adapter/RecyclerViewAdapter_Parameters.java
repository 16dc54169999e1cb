/*
 * Binds a list of parameter items into RecyclerView rows. Each row shows an id, a name, a limit
 * and an editable value, or, when the item's slot 13 is "True", a table of sub-parameter rows
 * built from the item's child list in place of the limit and value. Typed text flows straight back
 * into the model. The top-level value goes to slot 14 of the ProductList item through a per-holder
 * TextWatcher, and each sub-parameter value goes to slot 4 of its own child item. The Get_Sring_*
 * methods and Get_Subparamvalue read those edited values back by position, so the list passed in
 * doubles as the form's data store.
 */
package i2i.date.waste_management.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import i2i.date.waste_management.R;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter_Parameters extends RecyclerView.Adapter<RecyclerViewAdapter_Parameters.MyViewHolder> {

    Context context;
    /**
     * Only equipment id, template id and guid are ever assigned, by the five-argument constructor;
     * all of these start as empty strings, not null.
     */
    String string_equipmentid = "", string_equipmentname = "", string_templateid = "", string_categoryid = "", string_guid = "";
    /**
     * Sized to the list length at construction; later growth of the list does not resize it.
     */
    String[] etValArr;
    /**
     * Held by reference: the adapter writes typed values directly into these items, so the
     * caller's list sees every edit.
     */
    private List<GetList> ProductList;
    List<EditText> allEds = new ArrayList<EditText>();
    private List<GetList> equipmentsubparameter = new ArrayList<>();
    /**
     * Reassigned on every sub-parameter bind and on each Get_Subparamvalue call, so it holds only
     * the most recent list, never per-position state.
     */
    private List<GetList> equipmentsubparameter_temp = new ArrayList<>();
    DatabaseHandler db;
    Preferences prefs;
    TableLayout subparameter_table;

    /**
     * Sets only the context; ProductList and etValArr stay null and db is not created.
     */
    public RecyclerViewAdapter_Parameters(Context context) {
        this.context = context;
    }

    public RecyclerViewAdapter_Parameters(List<GetList> parameterList, String str_guid, String str_templateid,
                                          String str_equipmentid, Context context) {
        this.ProductList = parameterList;
        this.context = context;
        etValArr = new String[parameterList.size()];
        this.string_equipmentid = str_equipmentid;
        this.string_templateid = str_templateid;
        this.string_guid = str_guid;
        db = new DatabaseHandler(context);
    }


    /**
     * Holds one row's views; the sub-parameter fields are overwritten for each child row during
     * binding, so after a bind they point at the table's last row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView paramtername, parameterlimit, paramterid;
        public EditText parametervalue;
        public TextView tv_subparam_name, tv_subparam_limit, tv_subparam_id;
        public EditText et_subparam_value;
        public MyCustomEditTextListener myCustomEditTextListener;
        public MyCustomEditTextListener_SubParam myCustomEditTextListener_subparam;
        TableLayout subparameter_table;
        TableRow subparameter_row;


        public MyViewHolder(View view, MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            paramtername = (TextView) view.findViewById(R.id.parameter_name);
            parameterlimit = (TextView) view.findViewById(R.id.parameter_limit);
            paramterid = (TextView) view.findViewById(R.id.parameter_id);
            parametervalue = (EditText) view.findViewById(R.id.parameter_value);

            subparameter_table = (TableLayout) view.findViewById(R.id.my_table);

            // The listener lives as long as the holder and is re-pointed at a new position on
            // every bind rather than replaced.
            this.myCustomEditTextListener = myCustomEditTextListener;
            parametervalue.addTextChangedListener(myCustomEditTextListener);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recycleritem, parent, false);

        // A fresh listener per holder, so each holder's EditText writes to whatever position that
        // holder was last bound to.
        return new MyViewHolder(itemView, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter_Parameters.MyViewHolder holder, int position) {
        final GetList Item = ProductList.get(position);
        holder.paramterid.setText(Item.Get_Item_11());
        holder.paramtername.setText(Item.Get_Item_12());
        holder.parameterlimit.setText(Item.Get_Item_15());
        // Must run before the setText below, because setText fires onTextChanged. If a holder
        // moved from position 3 to 7 without this update, item 7's value would be copied into slot
        // 14 of item 3.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        // This setText echoes the same text back into slot 14 through the listener, so the item
        // ends up unchanged.
        holder.parametervalue.setText(ProductList.get(position).Get_Item_14());

        // Only exactly "True" or "False" changes visibility; any other value, such as the default
        // empty string, leaves the holder's visibility as the previous bind left it.
        String checkSubParameter = Item.Get_Item_13();

        if (checkSubParameter.equals("True")) {
            holder.subparameter_table.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the space of the limit and value fields in the layout while the
            // table is shown.
            holder.parameterlimit.setVisibility(View.INVISIBLE);
            holder.parametervalue.setVisibility(View.INVISIBLE);
            // A new list: the old one may be an item's own list, handed out by Get_Subparamvalue.
            equipmentsubparameter_temp = new ArrayList<>();
            // A recycled or rebound holder still shows the rows of the item it showed before.
            holder.subparameter_table.removeAllViews();

            // The item's own child list, not a copy; text typed into the rows below is written
            // into these same objects.
            equipmentsubparameter = Item.Get_ParamList();
            for (GetList getList : equipmentsubparameter) {

                // Inflated without a parent, so layout_ attributes on the row's root are not
                // applied; a new row is built for each child on every bind.
                holder.subparameter_row = (TableRow)LayoutInflater.from(this.context).inflate(R.layout.list_item_subparameter,null);

               // Child slots used: 1 id, 2 name, 4 value, 5 limit. Prefixing "" turns a null slot
               // into the text "null" instead of throwing.
               String str_subparamid = ""+getList.Get_Item_1();
               String str_subparamname = ""+getList.Get_Item_2();
               String str_subparamdesc = ""+getList.Get_Item_3();
               String str_subparamvalue = ""+ getList.Get_Item_4();
               String str_subparamlimit = ""+getList.Get_Item_5();

                holder.tv_subparam_name = (TextView) holder.subparameter_row.findViewById(R.id.sub_parameter_name);
                holder.tv_subparam_limit = (TextView) holder.subparameter_row.findViewById(R.id.sub_parameter_limit);
                holder.tv_subparam_id = (TextView) holder.subparameter_row.findViewById(R.id.sub_parameter_id);
                holder.et_subparam_value = (EditText) holder.subparameter_row.findViewById(R.id.sub_parameter_value);

                holder.tv_subparam_name.setText(str_subparamname);
                holder.tv_subparam_limit.setText(str_subparamlimit);
                holder.tv_subparam_id.setText(str_subparamid);
                // Filled before the watcher is attached, so loading the stored value does not echo
                // back into slot 4.
                holder.et_subparam_value.setText(str_subparamvalue);
                // Typed values are written back into the sub-parameter's own item, slot 4.
                holder.et_subparam_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Captures this loop's child, so each row writes to its own item no matter
                        // which position the holder is later bound to.
                        getList.Set_Item_4(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                holder.subparameter_table.addView(holder.subparameter_row);

            }
        }


        // Switches back to the plain value field; the table's old rows stay in it, hidden, and are
        // removed only when a "True" item is next bound to this holder.
        if (checkSubParameter.equals("False")) {
            holder.subparameter_table.setVisibility(View.GONE);
            holder.parameterlimit.setVisibility(View.VISIBLE);
            holder.parametervalue.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // Counts top-level parameters only; sub-parameter rows live inside a single item's view.
        return ProductList.size();
    }

    /**
     * These getters read by list position and prefix "", so a null slot comes back as the string
     * "null". Slot 13 is the True/False flag, 11 the id and 14 the typed value.
     */
    public String Get_Sring_CheckSubParameter(int pos) {
        GetList Item = ProductList.get(pos);
        return "" + Item.Get_Item_13();
    }

    public String Get_Sring_ParameterID(int pos) {
        GetList Item = ProductList.get(pos);
        return "" + Item.Get_Item_11();
    }

    public String Get_Sring_Parametervalue(int pos) {
        GetList Item = ProductList.get(pos);
        return "" + Item.Get_Item_14();
    }

    /**
     * Returns the item's live child list, so values typed into sub-parameter rows are already in
     * it; the call also replaces equipmentsubparameter_temp.
     */
    public List<GetList> Get_Subparamvalue(int pos) {
        GetList Item = ProductList.get(pos);
        equipmentsubparameter_temp = Item.Get_ParamList();

        return equipmentsubparameter_temp;
    }

    public Object getItem(int position) {
        return ProductList.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes when items are inserted, removed or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One instance per holder; writes every text change into slot 14 of the item at the position
     * last passed to updatePosition.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            GetList item = ProductList.get(position);

            item.Set_Item_14(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Writes into slot 4 of the top-level ProductList item at its stored position, not into a
     * child item; child rows use the anonymous watcher set up during binding instead.
     */
    private class MyCustomEditTextListener_SubParam implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            GetList item = ProductList.get(position);
            item.Set_Item_4(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
