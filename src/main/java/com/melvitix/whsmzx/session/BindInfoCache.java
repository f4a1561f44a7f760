/*
 * Holds the logged-in user's identifiers and token in memory, and mirrors the bound card list and
 * the account to CacheStore under "bind_card_list" and "bind_account". Getters reload from the
 * store when the in-memory copy is empty. Setters save only non-empty values, so an empty value
 * set in memory is replaced by the stored one on the next get.
 */
package com.melvitix.whsmzx.session;

import android.content.Context;

import com.melvitix.whsmzx.bean.Account;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.util.CacheStore;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.util.PrefUtil;

import java.util.List;

public class BindInfoCache {

	private String cifNo;
	private String loginName;
	private List<BindCardInfo> bindCards;
	private Account account;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCifNo() {
		return cifNo;
	}

	public void setCifNo(String cifNo) {
		this.cifNo = cifNo;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public List<BindCardInfo> getBindCards(Context context) {
		if (CommonUtil.isEmpty(bindCards)) {
			bindCards = (List<BindCardInfo>) CacheStore.read(context,
					"bind_card_list");
		}
		return bindCards;
	}

	public void setBindCards(Context context, List<BindCardInfo> bindCards) {
		if (!CommonUtil.isEmpty(bindCards)) {
			CacheStore.save(context, bindCards, "bind_card_list");
		}
		this.bindCards = bindCards;
	}

	public void removeBindCard(Context context, int pos) {
		// Works on the in-memory list only: with three cards, pos 2 removes the third, while pos 3
		// is skipped. A list that was never loaded counts as empty, and the stored list is then
		// deleted.
		if (!CommonUtil.isEmpty(bindCards) && bindCards.size() >= pos + 1) {
			bindCards.remove(pos);
		}

		if (!CommonUtil.isEmpty(bindCards)) {
			CacheStore.save(context, bindCards, "bind_card_list");
			PrefUtil.putString(context, "BindStatus", "1");
		} else {
			CacheStore.remove(context, "bind_card_list");
		}

	}

	public void clearBindCards(Context context) {
		if (!CommonUtil.isEmpty(bindCards)) {
			// The list is emptied before the reference is dropped, so callers still holding the
			// list from getBindCards see it empty too.
			bindCards.clear();
		}
		bindCards = null;
		CacheStore.remove(context, "bind_card_list");
	}

	public Account getAccount(Context context) {
		if (account == null) {
			account = (Account) CacheStore.read(context,
					"bind_account");
		}
		return account;
	}

	public void setAccount(Context context, Account account) {
		if (account != null) {
			CacheStore.save(context, account, "bind_account");
		}
		this.account = account;
	}

	public void clearAccount(Context context) {
		this.account = null;
		CacheStore.remove(context, "bind_account");
	}
}
