/*
 * Caches detail rows returned by selectListByParentStatus(0, null), grouped under keys of the form
 * "ruleType#serviceStrategyId". The grouping data lives in static fields, so every instance shares
 * one copy. Readers call getRuleSortList or getRuleList, which reload the data once the
 * five-minute deadline has passed. FcServiceStrategyItemBiz forces a reload after each write.
 */
package com.valsalin.fc.service.business.basic;

import com.google.common.collect.Maps;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.framework.util.ApplicationContextHelper;

import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FreightCompanyCacheManager {

	/**
	 * Resolves the Spring bean, letting callers without injection reach the shared cache.
	 */
	public static FreightCompanyCacheManager getBean() {
		return ApplicationContextHelper.getBean(FreightCompanyCacheManager.class);
	}

	/**
	 * Starts at 0, so the first read always triggers a load.
	 */
	static long nextRefreshMillis;

	static List<FcServiceStrategyItem> freightServiceStrategyItemList;


	@Autowired
	IFcServiceStrategyService iFcServiceStrategyService;

	@Autowired
	IFcServiceStrategyItemService iFcServiceStrategyItemService;

	private static volatile List<String> freightRuleTypeSortList;
	private static volatile Map<String, List<FcServiceStrategyItem>> freightRuleTypeMap = Maps.newHashMap();


	public void refreshCache(boolean force) {
		if (!force && (nextRefreshMillis > System.currentTimeMillis())) {
			return;
		}

		freightServiceStrategyItemList = iFcServiceStrategyItemService.selectListByParentStatus(0, null);

		List<String> sortList = Lists.newArrayList();
		Map<String, List<FcServiceStrategyItem>> ruleTypeMap = Maps.newHashMap(freightRuleTypeMap);
		for (FcServiceStrategyItem item : freightServiceStrategyItemList) {
			// Example: rule type 3 under strategy 15 gives key "3#15". sortList keeps keys in
			// first-seen order, and each map value keeps its rows in query order.
			String key = item.getRuleType() + "#" + item.getServiceStrategyId();
			List<FcServiceStrategyItem> list;
			if(!sortList.contains(key)){
				sortList.add(key);
				list=Lists.newArrayList();
			} else{
				list = ruleTypeMap.get(key);
			}
			list.add(item);
			ruleTypeMap.put(key, list);
		}
		freightRuleTypeMap = ruleTypeMap;
		freightRuleTypeSortList = sortList;


		// The next automatic reload becomes due 300000 ms (five minutes) from now.
		nextRefreshMillis = System.currentTimeMillis() + 5 * 60 * 1000L;
	}

	public List<String> getRuleSortList() {
		refreshCache(false);
		return freightRuleTypeSortList;
	}

	public List<FcServiceStrategyItem> getRuleList(String rule) {
		refreshCache(false);
		return freightRuleTypeMap.get(rule);
	}

}
