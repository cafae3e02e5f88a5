package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpPageVO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 采购平台账簿(fc_platform_account)表数据库访问层
 *
 */
public interface FcPlatformAccountMapper extends BaseMapper<FcPlatformAccount> {

    /**
     * 平台账分页查询
     * @param page
     * @param dto
     * @return
     */
    List<FcAccountFtpPageVO> queryAccountFtpByPage(Page page, @Param("dto") FcAccountFtpQueryByPageDTO dto);
}
