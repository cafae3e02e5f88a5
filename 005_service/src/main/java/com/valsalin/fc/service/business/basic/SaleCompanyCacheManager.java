/*
 * Caches, for the sales-company side, detail rows returned by selectListByParentStatus(1, null),
 * grouped under keys of the form "ruleType#serviceStrategyId" in first-seen order. It also maps
 * customer codes to a detail item, built from rows returned by selectListByParentStatus(1, 4) and
 * the customer detail rows of each item's strategy. A reload builds all structures in local
 * variables and then swaps in the three volatile static references, so a reader never sees a
 * half-built map. Reads refresh lazily after five minutes, and FcServiceStrategyItemBiz forces a
 * reload after every write.
 */
package com.valsalin.fc.service.business.basic;

import com.google.common.collect.Maps;
import com.valsalin.fc.dao.repository.basic.FcServiceStrategyCustomerItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyCustomerItem;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SaleCompanyCacheManager {

	public static SaleCompanyCacheManager getBean() {
		return ApplicationContextHelper.getBean(SaleCompanyCacheManager.class);
	}


	/**
	 * Starts at 0, so the first read always triggers a load.
	 */
	static long nextRefreshMillis;

	static List<FcServiceStrategyItem> serviceStrategyItemList;

	@Autowired
	IFcServiceStrategyService iFcServiceStrategyService;

	@Autowired
	IFcServiceStrategyItemService iFcServiceStrategyItemService;

	@Autowired
	FcServiceStrategyCustomerItemService fcServiceStrategyCustomerItemService;

	private static volatile List<String> ruleTypeSortList;
	private static volatile Map<String, List<FcServiceStrategyItem>> ruleTypeMap;

	private static volatile Map<String, FcServiceStrategyItem> saleCusMap;


	/**
	 * Synchronized, so concurrent reloads run one at a time; a caller that waits and then finds
	 * the deadline renewed returns without querying again.
	 */
	public synchronized void refreshCache(boolean force) {
		if (!force && (nextRefreshMillis > System.currentTimeMillis())) {
			return;
		}
		Map<String, List<FcServiceStrategyItem>> typeMap = Maps.newHashMap();
		Map<String, FcServiceStrategyItem> cusMap = Maps.newHashMap();
		List<FcServiceStrategyItem> itemList = iFcServiceStrategyItemService.selectListByParentStatus(1, 4);

		//指定客户使用的销售公司
		for (FcServiceStrategyItem item : itemList) {
			FcServiceStrategyCustomerItem query = new FcServiceStrategyCustomerItem();
			query.setServiceStrategyId(item.getServiceStrategyId());
			List<FcServiceStrategyCustomerItem> resultList = fcServiceStrategyCustomerItemService.selectListByParent(query);
			for (FcServiceStrategyCustomerItem customerItem : resultList) {
				// The first item to claim a customer code keeps it. Example: if items from
				// strategies A and B both list customer C001 and A's item comes first, C001 maps
				// to A's item.
				if (!cusMap.containsKey(customerItem.getCusCustomerCode())) {
					cusMap.put(customerItem.getCusCustomerCode(), item);
				}
			}
		}


		serviceStrategyItemList = iFcServiceStrategyItemService.selectListByParentStatus(1, null);

		List<String> sortList=Lists.newArrayList();
		// Grouping uses the same key scheme and ordering as in FreightCompanyCacheManager.
		for (FcServiceStrategyItem item : serviceStrategyItemList) {
			String key = item.getRuleType() + "#" + item.getServiceStrategyId();
			List<FcServiceStrategyItem> list;
			if(!sortList.contains(key)){
				sortList.add(key);
				list=Lists.newArrayList();
			} else{
				list = typeMap.get(key);
			}
			list.add(item);
			typeMap.put(key, list);
		}

		// All three references are published only after both maps and the list are complete.
		saleCusMap = cusMap;
		ruleTypeMap = typeMap;
		ruleTypeSortList = sortList;
		nextRefreshMillis = System.currentTimeMillis() + 5 * 60 * 1000L;
	}

	public List<String> getRuleSortList() {
		refreshCache(false);
		return ruleTypeSortList;
	}

	public List<FcServiceStrategyItem> getRuleList(String rule) {
		refreshCache(false);
		return ruleTypeMap.get(rule);
	}

	/**
	 * Returns null when no cached strategy lists the customer code.
	 */
	public FcServiceStrategyItem getSale(String cusCustomerCode) {
		refreshCache(false);
		return saleCusMap.get(cusCustomerCode);
	}
}
