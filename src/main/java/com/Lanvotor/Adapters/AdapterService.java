/*
 * Binds service rows for a RecyclerView from one of two static lists chosen by the type string:
 * "Company" and "Employee" read SalonServicesFragment.services, and any other type reads
 * OfferServicesFragment.services. getItemCount and onBindViewHolder make the same choice, so a
 * position stays in range only while both agree. Each row shows the service name with edit and
 * delete icons. The icons are hidden unless the signed-in user or company owns the salon, employee
 * or promotion now open, and delete starts the removal task that matches the type.
 */
package com.Lanvotor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lanvotor.Fragments.OfferProfileTabFragment;
import com.Lanvotor.Fragments.OfferServicesFragment;
import com.Lanvotor.Fragments.SalonProfileTabFragment;
import com.Lanvotor.Fragments.SalonServicesFragment;
import com.Lanvotor.Listeners.DeleteCompanyService;
import com.Lanvotor.Listeners.DeleteEmployeeService;
import com.Lanvotor.Listeners.DeletePromotionService;
import com.Lanvotor.Listeners.GetAllServices;
import com.Lanvotor.Model.Service;
import com.Lanvotor.R;
import com.Lanvotor.Utils.UserCredntial;

public class AdapterService extends RecyclerView.Adapter<AdapterService.MyViewHolder>
        {

    private Context context;
    /**
     * Picks the data source, the ownership check and the delete task, and is compared against the
     * exact strings "Company", "Employee" and "offers".
     */
    private String type;

    /**
     * The RecyclerView argument is not kept; only the context and the type are stored.
     */
    public AdapterService(RecyclerView mRecyclerView, Context context,String type) {

        this.context = context;
        this.type=type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.service_salon_row, parent, false);

                return new MyViewHolder(itemView);

            }

            @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


                // Both ids come from the shared credential singleton. The owner ids below are
                // ints, so each is turned into a string with ""+ before comparing; for example, 17
                // becomes "17".
                String idUser= UserCredntial.getInstance().getUserId();
                String idComp=UserCredntial.getInstance().getCompanyID();
                Service service=null;

                switch (type)
                {
                    // Company rows never show edit, and delete stays only when the user owns the
                    // salon held in SalonProfileTabFragment.salon.
                    case "Company":
                        service=com.Lanvotor.Fragments.SalonServicesFragment.services.get(position);
                        holder.edit.setVisibility(View.GONE);
                        int idUserSalon=SalonProfileTabFragment.salon.getUserInfoID();
                        if(!idUser.equals(""+idUserSalon)){
                            holder.delete.setVisibility(View.GONE);
                            holder.edit.setVisibility(View.GONE);
                        }
                        break;
                    // Employee rows keep both icons only for the employee's own user id, and edit
                    // then runs GetAllServices with this service's id.
                    case "Employee":
                        service=com.Lanvotor.Fragments.SalonServicesFragment.services.get(position);
                        int idUserEmp=SalonProfileTabFragment.employee.getUserInfoID();
                        if(!idUser.equals(""+idUserEmp)){
                            holder.edit.setVisibility(View.GONE);
                            holder.delete.setVisibility(View.GONE);
                        }
                        // A final copy is needed so the anonymous listener can capture the
                        // service.
                        final Service finalService=service;
                        holder.edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new GetAllServices("Employee",true,finalService.getId()).execute("");

                            }
                        });
                        break;
                    // Any other type is treated as a promotion. Ownership is checked against the
                    // company id rather than the user id, and edit is always hidden.
                    default:
                        service= OfferServicesFragment.services.get(position);
                        int compId= OfferProfileTabFragment.promotion.getCompanyID();
                        holder.edit.setVisibility(View.GONE);
                        if(!idComp.equals(""+compId)){
                            holder.edit.setVisibility(View.GONE);
                            holder.delete.setVisibility(View.GONE);
                        }
                        break;
                }

                // A service without a getServiceName value falls back to getNameA.
                if(service.getServiceName()==null){
                    holder.Name.setText(service.getNameA());
                }else {
                    holder.Name.setText(service.getServiceName());
                }


                // The listener is replaced on every bind, so a recycled holder deletes the service
                // now at this position, not an earlier one.
                final Service finalService=service;
                holder.delete.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // At most one branch matches a given type; for the default list, delete acts only
                // when type is exactly "offers".
                if(type.equals("offers"))
                {
                    new DeletePromotionService(""+finalService.getId()).execute("");
                }
                if(type.equals("Company"))
                {
                    new DeleteCompanyService(""+finalService.getId()).execute("");
                }
                if(type.equals("Employee"))
                {
                    new DeleteEmployeeService(""+finalService.getId()).execute("");
                }
            }
        });

    }

            @Override
            public int getItemCount() {
        // This must pick the same list as onBindViewHolder, or get(position) can run past the end.
        if(type.equals("Company") || type.equals("Employee")) {
            return SalonServicesFragment.services.size();

        }else {
            return OfferServicesFragment.services.size();

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {

         public TextView Name;
         public ImageView edit,delete;

        /**
         * Looks up the row's views once, so binding does not search the layout each time.
         */
        private MyViewHolder(View view) {
            super(view);
            Name = (TextView) view.findViewById(R.id.name);
            edit=(ImageView)view.findViewById(R.id.edit);
            delete=(ImageView)view.findViewById(R.id.delete);
        }
    }
}
