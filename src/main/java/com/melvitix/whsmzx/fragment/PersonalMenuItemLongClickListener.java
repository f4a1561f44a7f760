/*
 * A long press on any cell of the personal menu grid switches its adapter into edit mode and
 * redraws the grid.
 */
package com.melvitix.whsmzx.fragment;

import android.view.View;
import android.widget.AdapterView;

class PersonalMenuItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PersonalFragment fragment;

    PersonalMenuItemLongClickListener(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (!fragment.commonMenuAdapter.isEditMode()) {
            fragment.commonMenuAdapter.setEditMode(true);
            fragment.commonMenuAdapter.notifyDataSetChanged();
        }

        // Returning true consumes the long press, so no click is also delivered for it.
        return true;
    }
}
