/*
 * Holds one card read: print number, card number, balance, and the transaction records. Each
 * record string is parsed into a CardTransaction when the object is built.
 */
package com.melvitix.whsmzx.wht;

import java.util.ArrayList;
import java.util.List;

public class WhtCardReadResult {
	
	/**
	 * 卡号
	 */
	private String cardNo;
	
	/**
	 * 印刻号
	 */
	private String printNo;
	
	/**
	 * 余额
	 */
	private String balance;
	
	private List<CardTransaction> records;
	
	public WhtCardReadResult(String printNo, String cardNo, String balance, String[] strRecords) {
		super();
		records = new ArrayList<CardTransaction>();
		this.printNo = printNo;
		this.cardNo = cardNo;
		this.balance = balance;
		// A null array makes this loop throw; an empty array gives an empty record list.
		for(String strRecord : strRecords) {
			records.add(new CardTransaction(strRecord));
		}
	}
	
	/**
	 * Records are not checked, so a read with all three strings and no records counts as complete.
	 */
	public boolean isComplete(){
		return null!=this.cardNo && null!=this.printNo && null!=this.balance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getPrintNo() {
		return printNo;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes are seen by this object.
	 */
	public List<CardTransaction> getRecords() {
		return records;
	}


	@Override
	public String toString() {
		// Output is the three labelled fields on separate lines, followed by one line per record.
		StringBuffer s = new StringBuffer("");
		s.append("印刻号:").append(this.printNo).append("\n逻辑卡号:").append(this.cardNo).append("\n余额:").append(this.balance);
		for(CardTransaction record : records) {
			s.append("\n").append(record.toString());
		}
		return s.toString();
	}
	
}
