package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountDetailsVO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountQueryDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccountDetails;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 采购平台账簿明细(fc_platform_account_details)表数据库访问层
 *
 */
public interface FcPlatformAccountDetailsMapper extends BaseMapper<FcPlatformAccountDetails> {

    /**
     * 查账分页查询
     * @param executePage
     * @param dto
     * @return
     */
    List<FcPlatformAccountDetailsVO> queryFcPlatformAccountDetailsPage(Page executePage,@Param("dto") FcPlatformAccountQueryDTO dto);
}
