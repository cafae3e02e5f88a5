package com.valsalin.fc.dao.mapper.mysql.integration;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.integration.FcIntegrationRequest;

/**
 * 外部系统数据异步同步请求日志 Mapper 接口
 *
 */
public interface FcIntegrationRequestMapper extends BaseMapper<FcIntegrationRequest> {

}
