// Stand-in for the maker's framework (com.valsalin.framework): shows a logged time as yyyy-MM-dd HH:mm:ss.
package com.valsalin.framework.bizlog.parser;

import cn.hutool.core.date.DateUtil;
import com.valsalin.framework.bizlog.spi.annotation.BizLogFieldValueParser;
import com.valsalin.framework.bizlog.spi.parser.IBizLogFieldValueParser;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@BizLogFieldValueParser(name = "DateTimeLogValueParser")
public class DateTimeLogValueParser implements IBizLogFieldValueParser {

    @Override
    public String parse(Object value, String parseParams) {
        if (value == null || "".equals(value)) {
            return "";
        }
        Date date = value instanceof Date d ? d : DateUtil.parse(String.valueOf(value));
        return DateUtil.formatDateTime(date);
    }
}
