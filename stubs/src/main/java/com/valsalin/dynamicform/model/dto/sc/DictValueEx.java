// Stand-in for the dynamic-form platform's dictionary value as used by grid exports.
package com.valsalin.dynamicform.model.dto.sc;

import com.valsalin.dynamicform.model.dto.DictValue;

public class DictValueEx extends DictValue {
}
