// Stand-in for the maker's framework (com.valsalin.framework): shows a logged code by its label from parserParams such as {0:'a',1:'b'}.
package com.valsalin.framework.bizlog.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.bizlog.spi.annotation.BizLogFieldValueParser;
import com.valsalin.framework.bizlog.spi.parser.IBizLogFieldValueParser;
import org.springframework.stereotype.Component;

import java.util.Map;

@Component
@BizLogFieldValueParser(name = "SelectorLogValueParser")
public class SelectorLogValueParser implements IBizLogFieldValueParser {

    @Override
    public String parse(Object value, String parseParams) {
        if (value == null) {
            return "";
        }
        JSONObject labels = JSON.parseObject(parseParams);
        if (labels != null) {
            for (Map.Entry<String, Object> entry : labels.entrySet()) {
                if (String.valueOf(entry.getKey()).equals(String.valueOf(value))) {
                    return String.valueOf(entry.getValue());
                }
            }
        }
        return String.valueOf(value);
    }
}
