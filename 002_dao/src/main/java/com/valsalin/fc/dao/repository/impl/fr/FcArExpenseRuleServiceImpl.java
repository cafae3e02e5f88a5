package com.valsalin.fc.dao.repository.impl.fr;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcArExpenseRuleMapper;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 费用规则 服务实现类
 * </p>
 *
 */
@Service
public class FcArExpenseRuleServiceImpl extends ServiceImpl<FcArExpenseRuleMapper, FcArExpenseRule> implements
    FcArExpenseRuleService {

}
