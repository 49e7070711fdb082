/*
 * A TypeToken subclass that captures List<RechargeType>, so Gson deserialises the bank-card JSON
 * array into RechargeType objects despite type erasure.
 */
package com.mirario.yuncai.activity.account;

import com.google.gson.reflect.TypeToken;
import com.mirario.yuncai.domain.RechargeType;

import java.util.List;

class RechargeTypeListToken extends TypeToken<List<RechargeType>> {
	
	final MyBankCardQueryCallback owner;
	
	RechargeTypeListToken(MyBankCardQueryCallback owner){
		this.owner = owner;
	}
}
