/*
 * Deletes one service link of the open specialist by the link's id. The employee id is read from
 * SalonProfileTabFragment.employee, which must be set when this is made.
 */
package com.Lanvotor.Listeners;

import com.Lanvotor.Fragments.SalonProfileTabFragment;

public class DeleteEmployeeService extends ServiceLinkRequest {

    private String id;

    public DeleteEmployeeService(String id) {
        super("Employee", SalonProfileTabFragment.employee.getId_Employee(), "لم يتم حذف الخدمة");
        this.id = id;
    }

    @Override
    protected String doInBackground(String... param) {
        return BackendRequest.delete(type + "Service/" + id);
    }
}
