/*
 * Filters the contact list activity's contacts by number prefix whenever the search field changes.
 * It reads the activity's search text and contacts, then pushes either the full list or the
 * filtered list into the shared contact adapter.
 */
package com.melvitix.whsmzx.activity.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvitix.whsmzx.util.CommonUtil;

class ContactSearchWatcher implements TextWatcher {
    final PaymentConstactListActivity activity;

    ContactSearchWatcher(PaymentConstactListActivity paymentConstactListActivity) {
        this.activity = paymentConstactListActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The listener detaches here and reattaches on the last line, so text changes made while
        // this method runs cannot re-enter it.
        this.activity.searchEdit.removeTextChangedListener(this);
        this.activity.searchText = this.activity.searchEdit.getText().toString();
        // An empty query shows the full contact list instead of filtering.
        if (CommonUtil.isEmpty(this.activity.searchText)) {
            this.activity.contactAdapter.setData(this.activity.contacts);
        } else {
            // filteredContacts is reused from call to call, so it is cleared before each pass.
            this.activity.filteredContacts.clear();
            // keep contacts whose number starts with the search text
            for (int i = 0; i < this.activity.contacts.size(); i++) {
                // The length check guards the substring call. For example, query "138" matches
                // agent number "13800" but not "13", which is shorter than the query.
                if (this.activity.contacts.get(i).getAgentNo().length() >= this.activity.searchText.length() && this.activity.contacts.get(i).getAgentNo().substring(0, this.activity.searchText.length()).equals(this.activity.searchText)) {
                    this.activity.filteredContacts.add(this.activity.contacts.get(i));
                }
            }
            this.activity.contactAdapter.setData(this.activity.filteredContacts);
        }
        this.activity.searchEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
