package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;

/**
 * 销售核销规则
 *
 */
public interface FcArExpenseRuleMapper extends BaseMapper<FcArExpenseRule> {

}
