package com.valsalin.fc.dao.repository.impl.integration;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.integration.FcIntegrationRequestMapper;
import com.valsalin.fc.dao.repository.integration.FcIntegrationRequestService;
import com.valsalin.fc.model.entity.integration.FcIntegrationRequest;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class FcIntegrationRequestServiceImpl extends ServiceImpl<FcIntegrationRequestMapper, FcIntegrationRequest> implements FcIntegrationRequestService {

}
