// Stand-in for the maker's framework (com.valsalin.framework): base entity with id, delete flag and audit fields.
package com.valsalin.framework.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class BaseDo implements Serializable {

    @TableId(type = IdType.INPUT)
    private Long id;

    /** 0 live, 1 deleted */
    private Integer isDelete;

    private Long sysCompanyId;

    private Long sysDepartId;

    private Long ownerUserId;

    private String ownerUserName;

    private Long createUserId;

    private String createUserName;

    private Date createTime;

    private Long updateUserId;

    private String updateUserName;

    private Date updateTime;
}
