/*
 * Business-log field parser that turns a currency id into its currency code through
 * FcCurrencyService. It uses the same logic as CurrencyFromIdLogFieldValueParser and is registered
 * under the name CurrencyReachIdLogFieldValueParser.
 */
package com.valsalin.fc.service.parser;

import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.framework.bizlog.spi.annotation.BizLogFieldValueParser;
import com.valsalin.framework.bizlog.spi.parser.IBizLogFieldValueParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 币种 toCurrencyId
 */
@Component
@BizLogFieldValueParser(name = "CurrencyReachIdLogFieldValueParser")
public class CurrencyReachIdLogFieldValueParser implements IBizLogFieldValueParser {
	private static final Logger log = LoggerFactory.getLogger(CurrencyReachIdLogFieldValueParser.class);


	@Autowired
	private FcCurrencyService fcCurrencyService;


	@Override
	public String parse(Object value, String parseParams) {
		// A null field value is logged as an empty string.
		if (null == value) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			// The value is parsed from its string form. A non-numeric id or an unknown record
			// throws, the error is logged, and the builder stays empty, so "" is returned.
			Long id = Long.valueOf(String.valueOf(value));
			FcCurrency fcCurrencyModel = fcCurrencyService.getById(id);
			sb.append(fcCurrencyModel.getCurrencyCode());
		} catch (Exception ex) {
			log.error("SelectorLogValueParser.parse.Error", ex);
		}
		return sb.toString();
	}
}
