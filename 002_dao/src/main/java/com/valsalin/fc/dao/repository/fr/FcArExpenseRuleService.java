/*
 * Declares a MyBatis-Plus service for FcArExpenseRule entities that adds nothing beyond the
 * inherited generic CRUD operations.
 */
package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;

public interface FcArExpenseRuleService extends IService<FcArExpenseRule> {

}
