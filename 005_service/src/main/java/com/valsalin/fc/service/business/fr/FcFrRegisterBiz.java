/*
 * Registers received payments (FcFrRegister rows) and charges them off against receivable
 * expenses. It builds registers, their charge-off details and attachments from DTOs, recomputes
 * pending amounts and charge-off or receipt statuses in memory, and hands complete lists to
 * FcFrRegisterService or FcFrRegisterDetailService to persist in one call. Available amounts come
 * from the account flow pool through FcAccountFtpBiz and are capped per register by its
 * not-written-off amount, which is derived as receipts minus summed detail verifications.
 * chargeOffFrRegister locks each touched register in Redis, validates amounts, recomputes the
 * affected registers and saves details and registers together. Confirming or cancelling a register
 * creates an account flow entry for its receipts amount, negated on cancel, and many methods write
 * back into the DTOs they receive, such as ids, detail lists and amounts.
 */
package com.valsalin.fc.service.business.fr;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.account.FcCreditBillService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.fr.DeleteFcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.account.FcCreditBill;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.ArRefundTypeEnum;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.ChargeOffStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.FrRefundTypeEnum;
import com.valsalin.fc.model.enums.FrSourceBillTypeEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.OfficialReceiptStatusEnum;
import com.valsalin.fc.model.enums.PayTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.ParameterColumnHandler;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.dto.OperateLogDto;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.bizlog.service.BizLogWrapperService;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton bean; apart from the injected collaborators and static constant lists it keeps
 * no fields between calls, so every working list is created per call and passed down to the
 * private helpers that fill it.
 */
@Service
public class FcFrRegisterBiz {
    /**
     * Written only at debug level for timings and pool amounts, and at error level when
     * chargeOffFrRegister catches an exception before rethrowing it.
     */
    private static final Logger log = LoggerFactory.getLogger(FcFrRegisterBiz.class);
    //雪花id生成器
    @Autowired
    DistributedSequenceGenerator distributedSequenceGenerator;
    //获取基础数据工具类
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    //实收登记账户Service
    @Autowired
    FcFrRegisterService fcFrRegisterService;
    //生成单据编号工具类
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;
    //雪花算法生成id
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    //应收费用Service
    @Autowired
    FcArExpenseService arExpenseService;
    //实收登记附件Service
    @Autowired
    FcRegisterFileService fcRegisterFileService;
    //实收登记明细Service
    @Autowired
    FcFrRegisterDetailService fcFrRegisterDetailService;

    /**
     * Supplies the per-expense charge-off steps (chargeOffHandler for manual entries,
     * autoChargeOffHandler for after-sales bills) and recomputes a register's charge-off status in
     * removeArExpenseHandler.
     */
    @Autowired
    FcFrRegisterChargeOffBiz fcFrRegisterChargeOffBiz;


    /**
     * Same service type as the arExpenseService field; getFcArExpenseDTO reads through that field,
     * while the other expense lookups in this class go through this one.
     */
    @Autowired
    FcArExpenseService fcArExpenseService;

    /**
     * Second injection of the id generator next to idSequenceGenerator; this one fills detail,
     * expense and several register ids, the other fills attachment and most register ids.
     */
    @Autowired
    private IdSequenceGenerator idGenerator;

    /**
     * Read only by queryFrRegisterListByCondition, which takes the sales bill total as the
     * receipts amount to filter on.
     */
    @Autowired
    private SalesBillService salesBillService;
    /**
     * Account flow pool: queryAccountFtp supplies available and frozen amounts per register, and
     * createAccountFtp records flow entries on confirm and cancel, where an unsuccessful response
     * is turned into an exception; queryRegisterDetail reads query content without checking
     * success.
     */
    @Autowired
    private FcAccountFtpBiz fcAccountFtpBiz;
    @Autowired
    MdmAdapter mdmAdapter;
    /**
     * Used by updatePayerByIds to fetch the bill numbers of the pre-receipt registers that
     * PR_REGISTER-sourced registers were created from.
     */
    @Autowired
    FcPreFrRegisterService fcPreFrRegisterService;

    /**
     * Read only by queryFrRegisterListByCondition, which takes the credit bill total amount as the
     * receipts amount to filter on.
     */
    @Autowired
    FcCreditBillService fcCreditBillService;

    /**
     * Supplies the current login user for updatePayerByIds, which refuses to run without one.
     */
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;

    /**
     * Records the field-level before/after log for payer changes made in updatePayerByIds.
     */
    @Autowired
    private BizLogWrapperService bizLogWrapperService;
    /**
     * Customer lookups: the customer role shown in queryRegisterDetail and the business department
     * copied onto customer registers in insertFcFrRegister.
     */
    @Autowired
    private CusAdapter cusAdapter;

    /**
     * 插入
     */
    private final String INSERT = "insert";
    /**
     * 更新
     */
    private final String UPDATE = "update";

    /**
     * 参数列
     */
    private static final List<String> COLUMN_LIST = getColumnList();

    /**
     * 获取 columnList
     *
     * @return list
     */
    private static ArrayList<String> getColumnList() {
        // Holds billNo and paySerialNo, the two DTO fields that both query-by-condition methods
        // pass to ParameterColumnHandler.convertParameter before querying.
        ArrayList<String> list = new ArrayList<>();
        list.add("billNo");
        list.add("paySerialNo");
        return list;
    }

    /**
     * 来源单据类型列表
     */
    private static final List<String> SOURCE_BILL_TYPE_LIST = getSourceBillTypeList();

    /**
     * 获取来源单据类型列表
     *
     * @return list
     */
    private static List<String> getSourceBillTypeList() {
        // Source types for which a new charge-off detail built in the two-argument
        // getFcFrRegisterDetails gets a refund type: ON_ACCOUNT when the request is a transfer to
        // balance, RETURN_MONEY otherwise; details of any other source type keep the refund type
        // copied from the request.
        List<String> sourceBillTypeList = new ArrayList<>();
        sourceBillTypeList.add(SourceBillEnum.RETURN.getCode());
        sourceBillTypeList.add(SourceBillEnum.RETURN_REFUND.getCode());
        sourceBillTypeList.add(SourceBillEnum.MALL_REFUND.getCode());
        sourceBillTypeList.add(SourceBillEnum.MALL_RETURN.getCode());
        return sourceBillTypeList;
    }

    /**
     * 插入账户登记
     *
     * @param fcFrRegisterDTOList 实收登记数据
     * @param fcArExpenseDTOList  应收费用数据
     * @return 手动登记时返回实收id，否则返回null
     */
    public Long insertFrRegister(List<FcFrRegisterDTO> fcFrRegisterDTOList, List<FcArExpenseDTO> fcArExpenseDTOList) {
        // Saves registers coming from another bill. The first DTO's source bill type chooses the
        // route for the whole batch: HANDWORK goes to handRegister, which saves only that first
        // DTO and returns the new register id; any other type creates one register per DTO and
        // returns null. Expenses touched by automatic charge-off and new receivables built from
        // the second argument are saved in the same service call as the registers, details and
        // attachments.
        List<FcFrRegister> fcFrRegisterInsertList = new ArrayList<>();
        List<FcRegisterFile> fcRegisterFileInsertList = new ArrayList<>();
        List<FcFrRegisterDetail> frRegisterDetailInsertList = new ArrayList<>();
        List<FcArExpense> fcArExpenseInsertList = new ArrayList<>();
        // An empty DTO list makes get throw IndexOutOfBoundsException, so callers must pass at
        // least one register.
        FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOList.get(0);
        //来源单据类型
        if (SourceBillEnum.HANDWORK.getCode().equals(fcFrRegisterDTO.getSourceBillType())) {
            // On this route the fcArExpenseDTOList argument is not read and the remaining DTOs in
            // the list are not saved.
            return handRegister(fcFrRegisterInsertList, frRegisterDetailInsertList, fcArExpenseInsertList,
                    fcFrRegisterDTO);
        }
        // For every source type except RETURN_MONEY, each DTO's detail list is replaced by a new
        // empty list before autoRegister runs, so details sent by the caller are discarded;
        // changeDTOToModel later turns whatever those lists hold into detail rows. RETURN_MONEY
        // DTOs keep their own details and skip automatic charge-off.
        if(!FrSourceBillTypeEnum.RETURN_MONEY.getCode().equals(fcFrRegisterDTO.getSourceBillType())){
            //售后单
            fcFrRegisterDTOList.forEach(frRegisterDTO -> {
                List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = new ArrayList<>();
                frRegisterDTO.setFrRegisterDetailDTOList(frRegisterDetailDTOList);
            });
            //自动核销
            autoRegister(fcFrRegisterDTOList, fcArExpenseInsertList);
        }
        //已验收白条应收费用
        List<FcArExpense> fcArExpenseList = getOnAccountExpense(fcArExpenseDTOList);
        //复制属性
        changeDTOToModel(fcFrRegisterDTOList, fcFrRegisterInsertList, fcRegisterFileInsertList,
                frRegisterDetailInsertList);
        //插入账户登记
        fcFrRegisterService.saveFrRegister(fcFrRegisterInsertList, fcRegisterFileInsertList,
                frRegisterDetailInsertList, fcArExpenseInsertList, fcArExpenseList);
        return null;
    }

    /**
     * 处理实收登记附件
     *
     * @param fcRegisterFileInsertList 插入
     * @param fcRegisterFileList       附件列表
     * @param salesReturnId            售后单id
     */
    private void dealFcRegisterFile(List<FcRegisterFile> fcRegisterFileInsertList,
                                    List<FcRegisterFile> fcRegisterFileList, Long salesReturnId) {
        // Gives each attachment a fresh id, ties it to the given id with business type FR_REGISTER
        // and fills its insert base values, mutating the passed objects before adding them. The
        // three-argument changeDTOToModel calls this with the DTO id, which getFrRegister has
        // already replaced with the new register id.
        fcRegisterFileList.forEach(fcRegisterFile -> {
            fcRegisterFile.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
            fcRegisterFile.setBusinessId(salesReturnId);
            //实收登记
            fcRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
            //初始化基本数据
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcRegisterFile);
            fcRegisterFileInsertList.add(fcRegisterFile);
        });
    }

    /**
     * 处理实收登记附件
     *
     * @param fcRegisterFileInsertList 插入
     * @param fcRegisterFileList       附件列表
     * @param fcFrRegister             实收登记
     */
    private void dealFcRegisterFile(List<FcRegisterFile> fcRegisterFileInsertList,
                                    List<FcRegisterFile> fcRegisterFileList, FcFrRegister fcFrRegister) {
        // Same steps as the overload above, but the business id is read from the register, so
        // initFcFregister must have given it an id before this runs; used by the four-argument
        // changeDTOToModel.
        fcRegisterFileList.forEach(fcRegisterFile -> {
            fcRegisterFile.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
            fcRegisterFile.setBusinessId(fcFrRegister.getId());
            //实收登记
            fcRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
            //初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcRegisterFile);
            //附件集合
            fcRegisterFileInsertList.add(fcRegisterFile);
        });
    }

    /**
     * 初始化明细数据
     *
     * @param fcFrRegister         实收登记账户
     * @param frRegisterDetailDTOList 接收数据
     * @return List<FcFrRegisterDetail>
     */
    private List<FcFrRegisterDetail> initFcFrRegisterDetail(FcFrRegister fcFrRegister,
                                                            List<FcFrRegisterDetailDTO> frRegisterDetailDTOList) {
        //实收登记明细集合
        List<FcFrRegisterDetail> fcFrRegisterDetails = new ArrayList<>();
        // Each detail DTO becomes a new detail whose copied id is overwritten by a generated one
        // and whose frRegisterId is the register's id, so the register must already carry its id.
        // An empty input list yields an empty result.
        frRegisterDetailDTOList.forEach(fcFrRegisterDetailDTO -> {
            FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
            //复制属性
            BeanConvertUtil.copyProperties(fcFrRegisterDetailDTO, fcFrRegisterDetail);
            //指定实收id
            fcFrRegisterDetail.setFrRegisterId(fcFrRegister.getId());
            //实收登记明细Id
            fcFrRegisterDetail.setId(idGenerator.generateId(FcFrRegisterDetail.class));
            //初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);
            //实收登记明细集合
            fcFrRegisterDetails.add(fcFrRegisterDetail);
        });
        return fcFrRegisterDetails;
    }

    /**
     * 初始化明细数据
     *
     * @param salesReturnId        售后单id
     * @param frRegisterDetailDTOList 接收数据
     * @return List<FcFrRegisterDetail>
     */
    private List<FcFrRegisterDetail> initFcFrRegisterDetail(Long salesReturnId,
                                                            List<FcFrRegisterDetailDTO> frRegisterDetailDTOList) {
        //实收登记明细集合
        List<FcFrRegisterDetail> fcFrRegisterDetails = new ArrayList<>();
        // Same conversion as the register overload but with the parent id passed directly; in the
        // autoSaveFrRegister path that id is the DTO id that getFrRegister overwrote with the new
        // register id.
        frRegisterDetailDTOList.forEach(fcFrRegisterDetailDTO -> {
            FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
            //复制属性
            BeanConvertUtil.copyProperties(fcFrRegisterDetailDTO, fcFrRegisterDetail);
            //指定实收id
            fcFrRegisterDetail.setFrRegisterId(salesReturnId);
            //实收登记明细Id
            fcFrRegisterDetail.setId(idGenerator.generateId(FcFrRegisterDetail.class));
            //初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);
            //实收登记明细集合
            fcFrRegisterDetails.add(fcFrRegisterDetail);
        });
        return fcFrRegisterDetails;
    }

    /**
     * 初始化FcFregister
     *
     * @param fcFrRegister 实收登记
     */
    private void initFcFregister(FcFrRegister fcFrRegister) {
        //主键id
        fcFrRegister.setId(idSequenceGenerator.generateId(FcFrRegister.class));
        //生成实收单号
        String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
        // Overwrites any id copied from the DTO with a generated one and takes the next number
        // from the "frBillNo" sequence with prefix "SS", then fills insert base values.
        // getFrRegister calls this after setting an id of its own, so the id produced here is the
        // one that is saved.
        fcFrRegister.setBillNo(billNo);
        //初始化基本信息
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
    }

    /**
     * 已验收处理白条的应收费用
     *
     * @param  fcArExpenseDTOList 应收费用数据
     * @return 应收费用集合
     */
    private List<FcArExpense> getOnAccountExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcArExpenseDTOList)) {
            fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
            // Each converted DTO gets base values, a new id and a new bill number from the
            // "fcArExpense" sequence, so ids and numbers sent by the caller are replaced. Example:
            // a DTO with notReceiveMoney 300 becomes a row with notInvoiceMoney 300 and received
            // and invoiced amounts of 0.
            fcArExpenseList.forEach(fcArExpense -> {
                //初始化应收费用
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcArExpense);
                //应收费用id
                fcArExpense.setId(idGenerator.generateId(FcArExpense.class));
                //应收单号
                fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
                //未开票金额等于未收款金额
                fcArExpense.setNotInvoiceMoney(fcArExpense.getNotReceiveMoney());
                //已收款金额设置为0
                fcArExpense.setYetReceiveMoney(BigDecimal.ZERO);
                //已开票金额设置为0
                fcArExpense.setYetInvoiceMoney(BigDecimal.ZERO);
            });
        }
        return fcArExpenseList;
    }

    /**
     * 自动核销
     * @param fcFrRegisterDTOList 实收登记数据
     * @param fcArExpenseInsertList 插入应收费用集合
     */
    private void autoRegister(List<FcFrRegisterDTO> fcFrRegisterDTOList, List<FcArExpense> fcArExpenseInsertList) {
        //自动核销逻辑
        fcFrRegisterDTOList.forEach(registerDTO -> {
            //重组参数
            FcArExpenseDTO dto = new FcArExpenseDTO();
            // For each DTO, receivable expenses matching its source bill id and source bill type
            // are queried, and each match is passed to autoChargeOffHandler along with the shared
            // insert list and the entire DTO list, not only the DTO that found it. A DTO with no
            // matching expense adds nothing.
            dto.setSourceBillId(registerDTO.getSourceBillId());
            dto.setSourceBill(registerDTO.getSourceBillType());
            //查询应收费用
            List<FcArExpense> fcArExpenseList = fcArExpenseService.queryArExpense(dto);
            fcArExpenseList.forEach(fcArExpense -> {
                //自动核销逻辑
                fcFrRegisterChargeOffBiz.autoChargeOffHandler(fcArExpense, fcArExpenseInsertList, fcFrRegisterDTOList);
            });
        });
    }

    /**
     * 手动保存并核销
     *
     * @param fcFrRegisterInsertList 实收登记
     * @param frRegisterDetailInsertList 实收核销明细
     * @param fcArExpenseInsertList 应收费用
     * @param fcFrRegisterDTO 实收数据
     * @return 实收id
     */
    private Long handRegister(List<FcFrRegister> fcFrRegisterInsertList,
                              List<FcFrRegisterDetail> frRegisterDetailInsertList, List<FcArExpense> fcArExpenseInsertList,
                              FcFrRegisterDTO fcFrRegisterDTO) {
        // Builds and saves one register from a manual entry. The bill number and id are assigned
        // before any detail work because getFcFrRegisterDetails links each detail to this id. With
        // details, the insert-side details drive expense recalculation and charge-off; then
        // attachments are tied to the register, everything is saved in one call with no new
        // receivables, a log entry is written and the new id is returned.
        FcFrRegister fcFrRegister = new FcFrRegister();
        //复制属性
        BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcFrRegister);
        String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
        fcFrRegister.setBillNo(billNo);
        fcFrRegister.setId(idSequenceGenerator.generateId(FcFrRegister.class));
        //初始化基本信息
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
        // A manual entry without details is saved with no charge-off rows and no expense updates;
        // its pending amounts then keep whatever the DTO carried.
        if (!CollUtil.isEmpty(fcFrRegisterDTO.getFrRegisterDetailDTOList())) {
            //获取核销对象
            Map<String, List<FcFrRegisterDetail>> map = getFcFrRegisterDetails(fcFrRegister, fcFrRegisterDTO);
            //核销明细对象
            List<FcFrRegisterDetail> frRegisterDetailList = map.get(INSERT);
            // Only the INSERT half of the split is used; a detail still holding an id after the id
            // remapping lands in the UPDATE half and is neither saved nor used for expense
            // recalculation on this path. getFcArExpenseDTO then loads each detail's expense and
            // computes its receivable amounts.
            List<FcArExpenseDTO> fcArExpenseDTOList = getFcArExpenseDTO(frRegisterDetailList);
            // HandelChargeOff assigns both pending amounts from its own sums, so these two values
            // are overwritten before the register is saved.
            fcFrRegister.setShouldUnVerificationMoney(fcFrRegisterDTO.getReceiptsMoney());
            fcFrRegister.setTallyUnVerificationMoney(fcFrRegisterDTO.getDeductionMoney());
            //处理核销状态
            HandelChargeOff(fcFrRegister, fcArExpenseDTOList);
            // The expense DTOs now carry the amounts and statuses set during charge-off; they are
            // converted to entities so the service can update the existing expense rows.
            List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
            //应收复值
            fcArExpenseInsertList.addAll(fcArExpenseList);
            //核销数值
            frRegisterDetailInsertList.addAll(frRegisterDetailList);
        }
        fcFrRegisterInsertList.add(fcFrRegister);
        // getFcFrRegisterFiles uses the DTO id as business id, which a new manual entry may not
        // have, so each attachment is re-pointed to the generated register id.
        List<FcRegisterFile> fcRegisterFiles = getFcFrRegisterFiles(fcFrRegisterDTO);
        fcRegisterFiles.forEach(fcRegisterFile -> {
            fcRegisterFile.setBusinessId(fcFrRegister.getId());
        });
        // The last argument is null because a manual entry creates no new receivable rows.
        fcFrRegisterService.saveFrRegister(fcFrRegisterInsertList, fcRegisterFiles, frRegisterDetailInsertList, fcArExpenseInsertList,null);
        InnerLog.addLog(fcFrRegister.getId(), "实收登记--手动保存并核销", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                "新增");
        return fcFrRegister.getId();
    }

    /**
     * 核销金额处理
     *
     * @param fcFrRegister
     * @param fcArExpenseDTOList
     */
    private void HandelChargeOff(FcFrRegister fcFrRegister, List<FcArExpenseDTO> fcArExpenseDTOList) {
        // Recomputes the register's two pending amounts from the requested verifications and then
        // runs charge-off for each expense still open. receiptsMoney must be non-null, and on the
        // DEDUCTION path deductionMoney too, or add throws NullPointerException; every expense DTO
        // needs a non-null verificationMoney.
        BigDecimal shouldUnVerificationMoney = BigDecimal.ZERO;
        BigDecimal tallyUnVerificationMoney = BigDecimal.ZERO;
        BigDecimal verificationMoneyTotal = BigDecimal.ZERO;
        BigDecimal verificationMoneyNegateTotal = BigDecimal.ZERO;
        //扣款更新抵扣金额
        if (PayTypeEnum.DEDUCTION.getCode().equals(fcFrRegister.getReceiptsWay())) {
            //应验金额等于 收款金额加上抵扣金额
            shouldUnVerificationMoney = fcFrRegister.getReceiptsMoney()
                    .add(fcFrRegister.getDeductionMoney());
            //抵扣金额取反
            tallyUnVerificationMoney = fcFrRegister.getDeductionMoney().negate();
            // Deduction example: receipts 1000 and deduction 200 start should at 1200 and tally at
            // -200; verifications 500, 300 and -150 give a positive total of 800 and a negative
            // total of -150, so should ends at 400 and tally at -50. A zero verification falls
            // into the negative total but adds nothing.
            for (int i = 0; i < fcArExpenseDTOList.size(); i++) {
                FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(i);
                //核销金额大于0
                if (BigDecimalUtils.greaterThan(fcArExpenseDTO.getVerificationMoney(), BigDecimal.ZERO)) {
                    verificationMoneyTotal = verificationMoneyTotal.add(fcArExpenseDTO.getVerificationMoney());
                } else {
                    verificationMoneyNegateTotal = verificationMoneyNegateTotal
                            .add(fcArExpenseDTO.getVerificationMoney());
                }
            }
            //待验金额为应验金额减核销金额
            shouldUnVerificationMoney = shouldUnVerificationMoney.subtract(verificationMoneyTotal);
            //抵扣金额为抵扣金额减抵扣金额核销金额（可能为负数）
            tallyUnVerificationMoney = tallyUnVerificationMoney.subtract(verificationMoneyNegateTotal);
        } else {
            // 实收金额
            shouldUnVerificationMoney = shouldUnVerificationMoney.add(fcFrRegister.getReceiptsMoney());
            // Non-deduction example: receipts 1000 and verifications 600 and -100 sum to 500, so
            // should ends at 500; tally keeps its starting zero, replacing any value the caller
            // put on the register.
            for (int i = 0; i < fcArExpenseDTOList.size(); i++) {
                FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(i);
                verificationMoneyTotal = verificationMoneyTotal.add(fcArExpenseDTO.getVerificationMoney());
            }
            // 待验金额为应验金额减总的核销金额
            shouldUnVerificationMoney = shouldUnVerificationMoney.subtract(verificationMoneyTotal);
        }
        fcFrRegister.setTallyUnVerificationMoney(tallyUnVerificationMoney);
        fcFrRegister.setShouldUnVerificationMoney(shouldUnVerificationMoney);
        //处理应收费用的核销状态
        for (int i = 0; i < fcArExpenseDTOList.size(); i++) {
            FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(i);
            //未收款金额
            BigDecimal notReceiveMoney = fcArExpenseDTO.getNotReceiveMoney();
            //结算金额
            BigDecimal settlementMoney = fcArExpenseDTO.getSettlementMoney();
            // A null not-received amount counts as zero. chargeOffHandler runs when the settlement
            // amount is zero or something is still unreceived, so an expense with settlement 1000
            // and not-received 0 is skipped, while settlement 1000 with not-received 400 is
            // charged off.
            notReceiveMoney = notReceiveMoney == null ? BigDecimal.ZERO : notReceiveMoney;
            //结算金额为0，或未收款金额不为0
            if (BigDecimalUtils.equal(settlementMoney, BigDecimal.ZERO)
                    || !BigDecimalUtils.equal(notReceiveMoney, BigDecimal.ZERO)) {
                //更新核销金额 变更核销状态
                fcFrRegisterChargeOffBiz.chargeOffHandler(fcArExpenseDTO, fcFrRegister);
            }
        }
    }

    /**
     * 更新
     *
     * @param fcFrRegisterDTO fcFrRegisterDTO
     */
    public void updateFrRegister(FcFrRegisterDTO fcFrRegisterDTO) {
        // Updates a register built from the DTO. Attachments are always regenerated as new rows.
        // Without details the service gets nulls for details and expenses; with details, both
        // halves from getFcFrRegisterDetails are recalculated together, HandelChargeOff recomputes
        // the pending amounts, and the register, files, details and expenses go to the service in
        // one call. A log entry is written after either branch.
        FcFrRegister fcFrRegister = new FcFrRegister();
        BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcFrRegister);
        //初始化基本信息
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcFrRegister);
        //处理FrRegisterFile
        List<FcRegisterFile> fcRegisterFiles = getFcFrRegisterFiles(fcFrRegisterDTO);
        List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = fcFrRegisterDTO.getFrRegisterDetailDTOList();
        if (CollUtil.isEmpty(frRegisterDetailDTOList)) {
            fcFrRegisterService.updateFrRegister(fcFrRegister, fcRegisterFiles, null, null);
        } else {
            //包含核销 且核销中含有应收费用id
            //处理FrRegisterDetail
            Map<String, List<FcFrRegisterDetail>> map = getFcFrRegisterDetails(fcFrRegister, fcFrRegisterDTO);
            //核销更新数据
            List<FcFrRegisterDetail> updateRegisterDetailList = map.get(UPDATE);
            //核销插入数据
            List<FcFrRegisterDetail> insertRegisterDetailList = map.get(INSERT);
            //核销集合
            List<FcFrRegisterDetail> registerDetailList = new ArrayList<>();
            // Updates come first, then inserts; every detail has an id by now because
            // getFcFrRegisterDetails generates one for new details, and getFcArExpenseDTO passes
            // that id to the yet-received query.
            registerDetailList.addAll(updateRegisterDetailList);
            registerDetailList.addAll(insertRegisterDetailList);
            //获取应收并处理应收核销状态
            List<FcArExpenseDTO> fcArExpenseDTO = getFcArExpenseDTO(registerDetailList);
            HandelChargeOff(fcFrRegister, fcArExpenseDTO);
            List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTO, FcArExpense.class);
            fcFrRegisterService.updateFrRegister(fcFrRegister, fcRegisterFiles, registerDetailList, fcArExpenseList);
        }
        InnerLog.addLog(fcFrRegister.getId(), "实收登记--更新", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "更新");
    }

    /**
     * 获取应收核销金额
     *
     * @param frRegisterDetailList 核销明细
     * @return 应收费用集合
     */
    private List<FcArExpenseDTO> getFcArExpenseDTO(List<FcFrRegisterDetail> frRegisterDetailList) {
        // Builds one expense DTO per detail, each with a service read plus the lookups inside
        // calculateCanVerificationMoney. The not-received amount is replaced by what can still be
        // verified and the received amount is derived from it. Example: settlement 1000 and
        // can-verify 700 give notReceiveMoney 700 and yetReceiveMoney 300, while verificationMoney
        // carries the detail's requested amount, say 200. An empty detail list returns an empty
        // list.
        List<FcArExpenseDTO> fcArExpenseDTOList = new ArrayList<>();
        //查询本次应收费用的未核销金额
        for (int i = 0; i < frRegisterDetailList.size(); i++) {
            FcFrRegisterDetail fcFrRegisterDetail = frRegisterDetailList.get(i);
            //应收费用id
            Long arExpenseId = fcFrRegisterDetail.getArExpenseId();

            FcArExpenseQueryDTO fcArExpenseQueryDTO = new FcArExpenseQueryDTO();
            fcArExpenseQueryDTO.setDetailId(fcFrRegisterDetail.getId());
            fcArExpenseQueryDTO.setArExpenseId(arExpenseId);
            // Runs before the expense is loaded below; it asserts the expense exists, so a detail
            // pointing at a missing expense fails here with IllegalArgumentException.
            BigDecimal canVerificationMoney = calculateCanVerificationMoney(fcArExpenseQueryDTO);
            fcFrRegisterDetail.setArExpenseId(arExpenseId);
            FcArExpense fcArExpense = arExpenseService.getById(arExpenseId);
            FcArExpenseDTO fcArExpenseDTO = new FcArExpenseDTO();
            BeanConvertUtil.copyProperties(fcArExpense, fcArExpenseDTO);
            fcArExpenseDTO.setNotReceiveMoney(canVerificationMoney);
            BigDecimal verificationMoney = fcFrRegisterDetail.getVerificationMoney();
            //本次设置的核销金额
            fcArExpenseDTO.setVerificationMoney(verificationMoney);
            //设置最大收款金额
            BigDecimal settlementMoney = fcArExpenseDTO.getSettlementMoney();
            BigDecimal notReceiveMoney = fcArExpenseDTO.getNotReceiveMoney();
            // The expense's settlement amount must be non-null for this subtraction.
            BigDecimal yetReceiveMoney = settlementMoney.subtract(notReceiveMoney);
            //设置已收款金额
            fcArExpenseDTO.setYetReceiveMoney(yetReceiveMoney);
            fcArExpenseDTOList.add(fcArExpenseDTO);
        }
        return fcArExpenseDTOList;
    }

    /**
     * getOfficialReceiptStatus
     *
     * @param fcArExpense    应收费用
     * @param isDelete 是否删除
     */
    public void getOfficialReceiptStatus(FcArExpense fcArExpense, Boolean isDelete) {
        // Sets the official receipt status on the expense in place; nothing is returned. A zero
        // settlement counts as received unless the call comes from a deletion. Otherwise
        // not-received equal to settlement means unreceived, received equal to settlement means
        // received, and anything else is partial: settlement 1000, not-received 400 and received
        // 600 gives DEPT_RECEIPT.
        BigDecimal settlementMoney = fcArExpense.getSettlementMoney();
        BigDecimal notReceiveMoney = fcArExpense.getNotReceiveMoney();
        BigDecimal yetReceiveMoney = fcArExpense.getYetReceiveMoney();
        //设置官方收据状态
        //结算金额为0的话
        if (BigDecimalUtils.equal(settlementMoney, BigDecimal.ZERO)) {
            // isDelete is a Boolean unboxed here, so passing null throws NullPointerException on
            // the zero-settlement path.
            if (isDelete) {
                fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
            } else {
                fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
            }
        } else if (!BigDecimalUtils.equal(settlementMoney, BigDecimal.ZERO)) {
            //如果未收款金额等于结算金额，说明是未收
            if (BigDecimalUtils.equal(settlementMoney, notReceiveMoney)) {
                fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
            } else if (BigDecimalUtils.equal(yetReceiveMoney, settlementMoney)) {
                //说明已收
                fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
            } else {
                //说明是部分收款
                fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.DEPT_RECEIPT.getCode());
            }
        }
    }

    /**
     * 处理FrRegisterDetail
     *
     * @param fcFrRegister    实收登记
     * @param fcFrRegisterDTO 入参
     * @return 插入与更新的明细
     */
    private Map<String, List<FcFrRegisterDetail>> getFcFrRegisterDetails(FcFrRegister fcFrRegister,
                                                                         FcFrRegisterDTO fcFrRegisterDTO) {
        // Splits the DTO's details into rows to insert and rows to update, keyed by INSERT and
        // UPDATE; both keys are always present, possibly with empty lists. Every detail is linked
        // to the register's id, so the register must already have one. A new row gets a generated
        // id and insert base values; an existing row gets update base values.
        Map<String, List<FcFrRegisterDetail>> map = new HashMap<>();
        //插入集合
        List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = fcFrRegisterDTO.getFrRegisterDetailDTOList();
        //转model
        List<FcFrRegisterDetail> fcFrRegisterDetails = BeanConvertUtil.convertList(frRegisterDetailDTOList,
                FcFrRegisterDetail.class);
        // Nested pass over all DTOs: when a converted detail's id equals some DTO's arExpenseId,
        // that DTO's detailId becomes the detail's id. After this pass a null id marks a row to
        // insert, and any non-null id marks a row to update.
        fcFrRegisterDetails.forEach(fcFrRegisterDetail -> {
            frRegisterDetailDTOList.forEach(fcFrRegisterDetailDTO -> {
                //如果传过来的id不为空，且不为null
                if (ObjectUtil.isNotNull(fcFrRegisterDetail.getId())
                        && fcFrRegisterDetail.getId().equals(fcFrRegisterDetailDTO.getArExpenseId())) {
                    //是本次提交的明细
                    //明细id替换
                    fcFrRegisterDetail.setId(fcFrRegisterDetailDTO.getDetailId());
                }
            });
        });
        //插入集合
        List<FcFrRegisterDetail> insertList = new ArrayList<>();
        //更新集合
        List<FcFrRegisterDetail> updateList = new ArrayList<>();
        //处理是插入还是更新
        fcFrRegisterDetails.forEach(fcFrRegisterDetail -> {
            fcFrRegisterDetail.setFrRegisterId(fcFrRegister.getId());
            if (ObjectUtil.isNull(fcFrRegisterDetail.getId())) {
                //id为空的话 生成雪花id
                fcFrRegisterDetail.setId(idSequenceGenerator.generateId(FcFrRegisterDetail.class));
                //初始化基础信息
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);
                //加到插入数据
                insertList.add(fcFrRegisterDetail);
            } else {
                //更新数据
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcFrRegisterDetail);
                //加到更新数据
                updateList.add(fcFrRegisterDetail);
            }
        });
        map.put(INSERT, insertList);
        map.put(UPDATE, updateList);
        return map;
    }

    /**
     * 处理FrRegisterFile
     *
     * @param fcFrRegisterDTO 入参
     * @return 附件集合
     */
    private List<FcRegisterFile> getFcFrRegisterFiles(FcFrRegisterDTO fcFrRegisterDTO) {
        // Converts the DTO's attachments and gives every one a fresh id, business type FR_REGISTER
        // and the DTO's id as business id, along with insert base values. Because ids are always
        // regenerated, attachments come back as new rows even on the update paths, and ids sent by
        // the caller are not kept.
        List<FcRegisterFileDTO> frRegisterFileDTOList = fcFrRegisterDTO.getFrRegisterFileDTOList();
        //转model
        List<FcRegisterFile> fcRegisterFiles = BeanConvertUtil.convertList(frRegisterFileDTOList,
                FcRegisterFile.class);
        // 处理附件信息
        fcRegisterFiles.forEach(fcFrRegisterFile -> {
            //生成附件雪花id
            fcFrRegisterFile.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
            //实收登记
            fcFrRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
            fcFrRegisterFile.setBusinessId(fcFrRegisterDTO.getId());
            //初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterFile);
        });
        return fcRegisterFiles;
    }

    /**
     * 查找详情
     *
     * @param id id
     * @return FcFrRegister
     */
    public FcFrRegister queryById(Long id) {
        return fcFrRegisterService.getById(id);
    }

    /**
     * 查询实收登记详情
     *
     * @param frRegisterId 实收单号Id
     * @return FcFrRegisterDTO
     */
    public FcFrRegisterDTO queryRegisterDetail(Long frRegisterId) {
        //查询实收登记单
        FcFrRegister frRegister = fcFrRegisterService.getById(frRegisterId);
        // Builds the detail view of one register. When the row exists, its attachments, charge-off
        // details and return/on-account totals are filled and the detail verifications are summed.
        // The pool query and customer lookup run even when the row is missing, in which case the
        // DTO carries only what those steps set.
        FcFrRegisterDTO frRegisterDTO = new FcFrRegisterDTO();
        // Starts at zero so a register without details reports its whole receipts amount as
        // pending once the pool returns a row.
        BigDecimal unChargeOffMoney = new BigDecimal(BigInteger.ZERO);
        if (ObjectUtil.isNotNull(frRegister)) {
            BeanConvertUtil.copyProperties(frRegister, frRegisterDTO);
            //查询附件并封装
            List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdAndType(frRegisterId,
                    BusinessTypeEnum.FR_REGISTER.getCode());
            if (CollUtil.isNotEmpty(fcRegisterFileList)) {
                List<FcRegisterFileDTO> fcRegisterFileDTOList = BeanConvertUtil.convertList(fcRegisterFileList,
                        FcRegisterFileDTO.class);
                frRegisterDTO.setFrRegisterFileDTOList(fcRegisterFileDTOList);
            }
            List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService
                    .queryByFrRegisterIds(Arrays.asList(frRegisterId));
            if (CollUtil.isNotEmpty(fcFrRegisterDetailList)) {
                List<FcFrRegisterDetailDTO> fcFrRegisterDetailDTOS = BeanConvertUtil.convertList(fcFrRegisterDetailList,
                        FcFrRegisterDetailDTO.class);
                frRegisterDTO.setFrRegisterDetailDTOList(fcFrRegisterDetailDTOS);
                //设置实收分类金额
                getMoney(frRegisterDTO, fcFrRegisterDetailDTOS);
                // Example: details verified at 300 and 200 give 500, so a receipts amount of 1000
                // later shows 500 pending. A null verificationMoney on a detail throws
                // NullPointerException in add.
                for (int i = 0; i < fcFrRegisterDetailDTOS.size(); i++) {
                    FcFrRegisterDetailDTO fcFrRegisterDetailDTO = fcFrRegisterDetailDTOS.get(i);
                    //跟随实收核销金额
                    unChargeOffMoney = unChargeOffMoney.add(fcFrRegisterDetailDTO.getVerificationMoney());
                }
            }
        }
        //fc_fr_register -> frozen_amount（资金池冻结金额） available_amount（可用金额）
        //fc_fr_register -> should_un_verification_money 待核销金额 -> 收款金额-跟随该笔实收已核销金额
        //查询资金池流水
        FcAccountFtpQueryDTO dto = new FcAccountFtpQueryDTO();
        dto.setFcFrRegisterIdList(Arrays.asList(frRegisterId));
        //资金池流水查询接口
        ApiResponse<List<FcAccountAmountVO>> listApiResponse = fcAccountFtpBiz.queryAccountFtp(dto);
        // The response's success flag is not checked here; the content is read directly.
        List<FcAccountAmountVO> fcAccountAmountVOList = listApiResponse.getContent();
        // Only the first pool row is used, and the pending amount is recomputed only when a row
        // exists; otherwise the DTO keeps the pending amount copied from the database row.
        // receiptsMoney must be non-null for the subtraction.
        if (CollUtil.isNotEmpty(fcAccountAmountVOList)) {
            FcAccountAmountVO fcAccountAmountVO = fcAccountAmountVOList.get(0);
            //可用金额
            frRegisterDTO.setAvailableAmount(fcAccountAmountVO.getAvailableAmount());
            //冻结金额
            frRegisterDTO.setFrozenAmount(fcAccountAmountVO.getFrozenAmount());
            //待核销金额等于实收金额减去该笔实收已核销金额
            frRegisterDTO.setShouldUnVerificationMoney(frRegisterDTO.getReceiptsMoney().subtract(unChargeOffMoney));
        }
        //赋值客户类别
        ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(frRegisterDTO.getSettlementId());
        // Only a successful response sets the customer role; a failed one leaves it unset without
        // raising an error.
        if(customerVOApiResponse.isSuccess()){
            CustomerVO content = customerVOApiResponse.getContent();
            String customerRole = content.getCustomerRole();
            frRegisterDTO.setCustomerRole(customerRole);
        }

        return frRegisterDTO;
    }

    /**
     * 统计实收详情每个分类的金额数量
     *
     * @param frRegisterDTO            实收详情
     * @param fcFrRegisterDetailDTOS 实收明细
     */
    public void getMoney(FcFrRegisterDTO frRegisterDTO, List<FcFrRegisterDetailDTO> fcFrRegisterDetailDTOS) {
        //退货退款
        List<FcFrRegisterDetailDTO> returnMoneyList = fcFrRegisterDetailDTOS.stream()
                .filter(fcFrRegisterDetailDTO1 -> StringUtils.equals(fcFrRegisterDetailDTO1.getRefundType(),
                        FrRefundTypeEnum.RETURN_MONEY.getCode()))
                .collect(Collectors.toList());
        // Totals the verification amounts of RETURN_MONEY details and of ON_ACCOUNT details
        // separately and stores their absolute values. Both totals are always set, to zero when no
        // detail matches, so after this call totalOnAccountMoney is never null;
        // queryFrRegisterListByCondition relies on that to tell registers with details from those
        // without.
        BigDecimal totalReturnMoney = new BigDecimal(BigInteger.ZERO);
        if (CollUtil.isNotEmpty(returnMoneyList)) {
            for (FcFrRegisterDetailDTO fcFrRegisterDetailDTO : returnMoneyList) {
                BigDecimal verificationMoney = fcFrRegisterDetailDTO.getVerificationMoney();
                totalReturnMoney = totalReturnMoney.add(verificationMoney);
            }
        }
        // The absolute value is taken after summing, so opposite signs cancel first: -120 and -80
        // give 200, while 50 and -80 give 30.
        totalReturnMoney = totalReturnMoney.abs();
        //退款转余额
        List<FcFrRegisterDetailDTO> onAccountList = fcFrRegisterDetailDTOS.stream()
                .filter(fcFrRegisterDetailDTO1 -> StringUtils.equals(fcFrRegisterDetailDTO1.getRefundType(),
                        FrRefundTypeEnum.ON_ACCOUNT.getCode()))
                .collect(Collectors.toList());
        BigDecimal totalOnAccountMoney = new BigDecimal(BigInteger.ZERO);
        if (CollUtil.isNotEmpty(onAccountList)) {
            for (FcFrRegisterDetailDTO fcFrRegisterDetailDTO : onAccountList) {
                BigDecimal verificationMoney = fcFrRegisterDetailDTO.getVerificationMoney();
                totalOnAccountMoney = totalOnAccountMoney.add(verificationMoney);
            }
        }
        totalOnAccountMoney = totalOnAccountMoney.abs();
        //退货退款合计
        frRegisterDTO.setTotalReturnMoney(totalReturnMoney);
        //退款转余额合计
        frRegisterDTO.setTotalOnAccountMoney(totalOnAccountMoney);
    }

    /**
     * 查询详情
     *
     * @param fcFrRegisterDTO 条件对象
     * @return FcFrRegisterDTO
     */
    public FcFrRegisterDTO queryDetail(FcFrRegisterDTO fcFrRegisterDTO) {
        // Fills the caller's DTO in place and returns it; when the register id matches no row the
        // DTO comes back unchanged. Each expense row linked through the register's details gets
        // its can-verify amount from calculateCanVerificationMoney, using the row's arExpenseId
        // and detailId, which throws when an expense no longer exists.
        Long frRegisterId = fcFrRegisterDTO.getId();
        FcFrRegister fcFrRegister = fcFrRegisterService.getById(frRegisterId);
        if (ObjectUtil.isNotNull(fcFrRegister)) {
            BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterDTO);
            List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdAndType(frRegisterId,
                    BusinessTypeEnum.FR_REGISTER.getCode());
            if (CollUtil.isNotEmpty(fcRegisterFileList)) {
                List<FcRegisterFileDTO> fcRegisterFileDTOList = BeanConvertUtil.convertList(fcRegisterFileList,
                        FcRegisterFileDTO.class);
                fcFrRegisterDTO.setFrRegisterFileDTOList(fcRegisterFileDTOList);
            }
            //根据传过来的实收登记id获取应收费用id
            List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList = fcFrRegisterDetailService
                    .queryArExpenseById(Arrays.asList(frRegisterId));
            for (int i = 0; i < fcArExpenseQueryDTOList.size(); i++) {
                FcArExpenseQueryDTO fcArExpenseQueryDTO = fcArExpenseQueryDTOList.get(i);
                //查询可以核销的金额
                BigDecimal canVerificationMoney = calculateCanVerificationMoney(fcArExpenseQueryDTO);
                fcArExpenseQueryDTO.setCanVerificationMoney(canVerificationMoney);
            }
            if (CollUtil.isNotEmpty(fcArExpenseQueryDTOList)) {
                List<FcArExpenseQueryDTO> fcArExpenseQueryDTOs = BeanConvertUtil.convertList(fcArExpenseQueryDTOList,
                        FcArExpenseQueryDTO.class);
                fcFrRegisterDTO.setFcArExpenseQueryDTOList(fcArExpenseQueryDTOs);
            }
        }
        return fcFrRegisterDTO;
    }

    /**
     * 查询可核销的金额
     *
     * @param fcArExpenseQueryDTO 应收费用查询条件
     * @return 返回可核销金额
     */
    public BigDecimal calculateCanVerificationMoney(FcArExpenseQueryDTO fcArExpenseQueryDTO) {
        // The remaining verifiable amount is settlement minus what the service reports as already
        // received for this expense and detail id; a null report means nothing received. Example:
        // settlement 1000 and received 350 give 650. The received query runs first, then
        // Assert.notNull throws IllegalArgumentException when the expense row is missing.
        BigDecimal yetReceiveMoney = fcFrRegisterService.queryYetReceiveMoney(fcArExpenseQueryDTO.getArExpenseId(),
                fcArExpenseQueryDTO.getDetailId());
        FcArExpense fcArExpense = fcArExpenseService.getById(fcArExpenseQueryDTO.getArExpenseId());
        Assert.notNull(fcArExpense, "当前应收费用不存在");
        if (ObjectUtil.isNull(yetReceiveMoney)) {
            return fcArExpense.getSettlementMoney();
        } else {
            return fcArExpense.getSettlementMoney().subtract(yetReceiveMoney);
        }
    }

    /**
     * 批发销售--实收登记保存
     *
     * @param fcFrRegisterDTOList
     * @return 实收登记集合
     */
    @LogAnnotation
    public List<FcFrRegisterVO> saveSalesFrRegister(List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        // Bulk save for wholesale orders: an empty or null list fails the assertion with
        // IllegalArgumentException. Each DTO gets a register with a generated id, a new bill
        // number and insert base values, plus attachment rows rebuilt from its file DTOs; all go
        // to the service in one call. The returned VOs are converted from the entities, so they
        // carry the generated ids and bill numbers.
        Assert.isTrue(CollUtil.isNotEmpty(fcFrRegisterDTOList), "参数不能为空");
        List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
        List<FcRegisterFile> fcRegisterFileList = new ArrayList<>();
        fcFrRegisterDTOList.stream().forEach(fcFrRegisterDTO -> {
            //核心对象
            FcFrRegister fcFrRegister = new FcFrRegister();

            // The empty ignore array means no property is skipped during the hutool copy; id and
            // bill number are then overwritten.
            BeanUtil.copyProperties(fcFrRegisterDTO, fcFrRegister, new String[0]);
            fcFrRegister.setId(idSequenceGenerator.generateId(FcFrRegister.class));
            fcFrRegister.setBillNo(acquireBillNoUtil.getBillNo("frBillNo", "SS"));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
            fcFrRegisterList.add(fcFrRegister);

            //附件处理
            if (CollUtil.isNotEmpty(fcFrRegisterDTO.getFrRegisterFileDTOList())) {
                fcFrRegisterDTO.getFrRegisterFileDTOList().stream().forEach(file -> {
                            FcRegisterFile fcRegisterFile = new FcRegisterFile();
                            fcRegisterFile.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
                            fcRegisterFile.setBusinessId(fcFrRegister.getId());
                            fcRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
                            // Only the file URL is carried over from each file DTO; id, business
                            // id and type are set here, so any other fields on the file DTO are
                            // dropped.
                            fcRegisterFile.setFileUrl(file.getFileUrl());
                            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcRegisterFile);
                            fcRegisterFileList.add(fcRegisterFile);
                        }
                );
            }
            InnerLog.addLog(fcFrRegister.getId(), "批发订单-生成实收费用", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "新增");

        });

        //保存
        fcFrRegisterService.saveSalesFrRegister(fcFrRegisterList, fcRegisterFileList);
        return BeanConvertUtil.convertList(fcFrRegisterList, FcFrRegisterVO.class);
    }

    /**
     * 删除时候恢复应收费用的核销情况，还回的应收费用不会立即删除，需要等事务提交之后
     *
     * @param idList 核销明细id集合
     * @return 需要更新的应收费用
     */
    public List<FcArExpense> removeArExpenseHandler(List<Long> idList, FcFrRegister fcFrRegister) {
        // Reverses the effect of the given charge-off details on their expenses and on the
        // register, in memory only; the caller persists the returned expenses and the mutated
        // register. Each detail must link to an expense, or reading its id throws
        // NullPointerException. Received amounts are re-read from the service rather than adjusted
        // arithmetically, and the receipt status is set with isDelete true.
        List<FcArExpense> fcArExpenseList = new ArrayList();
        idList.forEach(id -> {
            FcArExpense fcArExpense = fcFrRegisterDetailService.queryArExpenseByDetailId(id);

            FcFrRegisterDetail fcFrRegisterDetail = fcFrRegisterDetailService.getById(id);
            BigDecimal yetReceiveMoney = fcFrRegisterService.queryYetReceiveMoney(fcArExpense.getId(), id);
            yetReceiveMoney = yetReceiveMoney == null ? BigDecimal.ZERO : yetReceiveMoney;
            BigDecimal settlementMoney = fcArExpense.getSettlementMoney();
            // Example: settlement 1000 and received 300 give not-received 700; a null received
            // amount counts as zero, giving 1000.
            BigDecimal notReceiveMoney = settlementMoney.subtract(yetReceiveMoney);
            fcArExpense.setYetReceiveMoney(yetReceiveMoney);
            fcArExpense.setNotReceiveMoney(notReceiveMoney);
            //官方收据状态
            getOfficialReceiptStatus(fcArExpense, true);

            // With CREDIT_DEDUCTION a positive verification returns to the pending amount and a
            // zero or negative one to the deduction pending amount: pending 400 plus 250 gives
            // 650, while deduction -50 plus -150 gives -200. Any other pay way adds every
            // verification, positive or negative, to the pending amount.
            String receiptsWay = fcFrRegister.getReceiptsWay();
            if (StringUtils.equals(FcCommonEnum.PayWayEnum.CREDIT_DEDUCTION.getValue(), receiptsWay)) {
                //抵扣金额
                BigDecimal tallyUnVerificationMoney = fcFrRegister.getTallyUnVerificationMoney();
                //该条核销明细的核销金额
                BigDecimal verificationMoney = fcFrRegisterDetail.getVerificationMoney();
                //待核销金额
                BigDecimal shouldUnVerificationMoney = fcFrRegister.getShouldUnVerificationMoney();
                //如果核销金额大于0，那么待核销金额要进行增加
                if (BigDecimalUtils.greaterThan(verificationMoney, BigDecimal.ZERO)) {
                    //待核销金额 = 待核销金额+核销金额
                    shouldUnVerificationMoney = shouldUnVerificationMoney.add(verificationMoney);
                    //设置待核销金额
                    fcFrRegister.setShouldUnVerificationMoney(shouldUnVerificationMoney);
                } else {
                    //抵扣金额 = 抵扣金额 + 核销金额
                    tallyUnVerificationMoney = tallyUnVerificationMoney.add(verificationMoney);
                    fcFrRegister.setTallyUnVerificationMoney(tallyUnVerificationMoney);
                }
            } else {
                BigDecimal shouldUnVerificationMoney = fcFrRegister.getShouldUnVerificationMoney();
                BigDecimal verificationMoney = fcFrRegisterDetail.getVerificationMoney();
                //待核销金额 = 待核销金额 + 核销金额
                shouldUnVerificationMoney = shouldUnVerificationMoney.add(verificationMoney);
                //设置待核销金额
                fcFrRegister.setShouldUnVerificationMoney(shouldUnVerificationMoney);
            }
            fcArExpenseList.add(fcArExpense);
        });

        List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService
                .queryByFrRegisterIds(Arrays.asList(fcFrRegister.getId()));
        //如果实收明细的核销数量等于删除明细的数量说明是删除所有核销，说明当前实收核销状态变为未核销
        if (fcFrRegisterDetailList.size() == idList.size()) {
            //设置当前实收核销状态为未核销
            fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
        } else {
            //处理实收单的核销状态
            FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
            BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterDTO);
            fcFrRegisterChargeOffBiz.autoGetRegisterChargeOffStatus(fcFrRegisterDTO);
            fcFrRegister.setChargeOffStatus(fcFrRegisterDTO.getChargeOffStatus());
        }
        return fcArExpenseList;
    }

    /**
     * 删除实收明细
     *
     * @param idList 核销明细id集合
     */
    @LogAnnotation
    public void removeArExpense(List<Long> idList, FcFrRegister fcFrRegister) {
        // The handler must run before the service removes the details, because it reads each
        // detail and its linked expense from the database.
        List<FcArExpense> fcArExpenseList = removeArExpenseHandler(idList, fcFrRegister);
        fcFrRegisterDetailService.removeArExpense(fcArExpenseList, idList, fcFrRegister);
        InnerLog.addLog(fcFrRegister.getId(), "实收登记费用明细--删除应收费用", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                "删除应收费用");
    }

    /**
     * 删除
     *
     * @param idList
     */
    public void deleteFrRegister(List<Long> idList) {
        // Deletes registers together with their charge-off details. When details exist, the
        // register passed to removeArExpenseHandler is the one owning the first detail, and all
        // detail ids of the given registers are reverted against it. Without details, empty
        // expense and detail lists go to the service with the register ids.
        List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService.queryByFrRegisterIds(idList);
        List<FcArExpense> fcArExpenseList = new ArrayList();
        List<Long> arExpenseDetailIdList = new ArrayList();
        //删除实收的时候要处理应收
        if (CollUtil.isNotEmpty(fcFrRegisterDetailList)) {
            arExpenseDetailIdList = fcFrRegisterDetailList.stream()
                    .map(fcFrRegisterDetail -> fcFrRegisterDetail.getId()).collect(Collectors.toList());
            Long detailId = arExpenseDetailIdList.get(0);
            FcFrRegister fcFrRegister = fcFrRegisterDetailService.queryFcFrRegisterByDetailId(detailId);
            fcArExpenseList = removeArExpenseHandler(arExpenseDetailIdList, fcFrRegister);
        }
        fcFrRegisterService.deleteFrRegister(fcArExpenseList, idList, arExpenseDetailIdList, null);
    }

    /**
     * 移除实收登记
     *
     * @param idList
     */
    public void removeFcFrRegister(List<Long> idList) {
        //该笔实收是否存在实收登记明细
        List<FcFrRegisterDetail> fcFrRegisterDetails = fcFrRegisterDetailService.queryByFrRegisterIds(idList);
        //存在实收明细时不允许删除
        Assert.isTrue(CollUtil.isEmpty(fcFrRegisterDetails), "实收存在实收明细，不允许删除");
        // The assertion above throws IllegalArgumentException when any of the registers still has
        // a charge-off detail, so only registers without details reach this single-argument
        // delete.
        fcFrRegisterService.deleteFrRegister(idList);
    }

    /**
     * 根据id集合查询实收
     *
     * @param idList 实收id集合
     * @return 查询实收
     */
    public List<FcFrRegister> queryByIds(List<Long> idList) {
        return fcFrRegisterService.listByIds(idList);
    }

    /**
     * 实收登记确认
     *
     * @param fcFrRegisterList 确认列表
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void confirmRegister(List<FcFrRegister> fcFrRegisterList) {
        // Marks each register confirmed in memory, logs it and creates its account flow; a failed
        // flow creation throws before the registers are saved, and this method rolls back on any
        // exception.
        fcFrRegisterList.forEach(fcFrRegister -> {
            //确认
            fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
            InnerLog.addLog(fcFrRegister.getId(), "实收登记--确认", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "确认");
        });
        generateAccountFtp(fcFrRegisterList);
    }


    /**
     * 生成账户流水
     *
     * @param fcFrRegisterList 账户登记
     */
    @Transactional(rollbackFor = Exception.class)
    public void generateAccountFtp(List<FcFrRegister> fcFrRegisterList) {
        // Builds one pool flow per register and persists the registers only after the pool
        // accepted the flows. A positive receipts amount produces a flow for the customer under
        // entry rule RZGZ003; zero or negative produces one for the company under RZGZ027. The
        // amount is the receipts amount unchanged and the payment way is always the XJ code.
        List<FcAccountFtpDTO> fcAccountFtpDTOS = new LinkedList<>();
        for (FcFrRegister fcFrRegister : fcFrRegisterList) {
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            // Zero counts as not greater than zero, so a register with receipts 0 takes the
            // company branch.
            if (BigDecimalUtils.greaterThan(fcFrRegister.getReceiptsMoney(), BigDecimal.ZERO)) {
                //客户
                fcAccountFtpDTO.setCustomerId(fcFrRegister.getSettlementId());
                fcAccountFtpDTO.setEntryRegulationNo("RZGZ003");
            } else {
                fcAccountFtpDTO.setEntryRegulationNo("RZGZ027");
                //公司id
                fcAccountFtpDTO.setCompanyId(fcFrRegister.getMdmBelongCompanyId());
            }
            //实收登记id
            fcAccountFtpDTO.setSourceBillId(fcFrRegister.getId());
            //实收登记
            fcAccountFtpDTO.setSourceBill(SourceBillEnum.FR_REGISTER.getCode());
            //实收登记
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.FR_REGISTER.getCode());
            //实收单号
            fcAccountFtpDTO.setSourceBillNo(fcFrRegister.getBillNo());
            //往来方信息
            fcAccountFtpDTO.setOppositeMessage(fcFrRegister.getPayer());
            //收款类型
            fcAccountFtpDTO.setPayType(fcFrRegister.getReceiptsType());
            //收款方式
            fcAccountFtpDTO.setPayWay(fcFrRegister.getReceiptsWay());
            //支付方式
            fcAccountFtpDTO.setPaymentWay(com.valsalin.fc.model.enums.account.PayTypeEnum.XJ.getCode());
            //实收金额
            fcAccountFtpDTO.setAmount(fcFrRegister.getReceiptsMoney());
            //实收币种
            fcAccountFtpDTO.setCurrency(fcFrRegister.getCurrency());
            //实收流水号
            fcAccountFtpDTO.setSerialNo(fcFrRegister.getPaySerialNo());
            fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
            //实收登记id
            fcAccountFtpDTO.setFcFrRegisterId(fcFrRegister.getId());
            fcAccountFtpDTOS.add(fcAccountFtpDTO);
        }
        ApiResponse<Void> saveFtpResponse = fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOS);
        // hutool's Assert.isTrue throws IllegalArgumentException with the response description, so
        // when flow creation fails the registers below are never saved; for registers built by
        // saveFrRegistersAndAccountFtp this save is the only one.
        cn.hutool.core.lang.Assert.isTrue(saveFtpResponse.isSuccess(), saveFtpResponse.getDesc());
        //保存确认状态
        fcFrRegisterService.saveOrUpdateBatch(fcFrRegisterList);
    }

    /**
     * 确认取消实收登记
     *
     * @param fcFrRegisterList 取消对象
     */
    @LogAnnotation
    public void cancelConfirmRegister(List<FcFrRegister> fcFrRegisterList) {
        // Marks registers unconfirmed, logs them and writes reversing flows before the status
        // update, so a failure from the flow service stops the status change from being saved.
        fcFrRegisterList.forEach(fcFrRegister -> {
            //取消确认
            fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            InnerLog.addLog(fcFrRegister.getId(), "实收登记--取消确认", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "取消确认");
        });

        generateCancelAccountFtp(fcFrRegisterList);
        //批量更新账户登记确认状态字段
        fcFrRegisterService.updateBatchById(fcFrRegisterList);
    }

    /**
     * Mirror of generateAccountFtp for cancellation: entry rule RZGZ004 for a positive receipts
     * amount and RZGZ028 otherwise, with the amount negated. Example: receipts 500 posts -500 to
     * the customer; a refund of -200 posts 200 to the company. An unsuccessful response throws
     * IllegalArgumentException.
     */
    private void generateCancelAccountFtp(List<FcFrRegister> fcFrRegisterList) {
        List<FcAccountFtpDTO> fcAccountFtpDTOS = new LinkedList<>();
        for (FcFrRegister fcFrRegister : fcFrRegisterList) {
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            //根据实收分辨 收款还是退款
            if (BigDecimalUtils.greaterThan(fcFrRegister.getReceiptsMoney(), BigDecimal.ZERO)) {
                //收款
                fcAccountFtpDTO.setEntryRegulationNo("RZGZ004");
                //客户
                fcAccountFtpDTO.setCustomerId(fcFrRegister.getSettlementId());
            } else {
                //退款
                fcAccountFtpDTO.setEntryRegulationNo("RZGZ028");
                //公司id
                fcAccountFtpDTO.setCompanyId(fcFrRegister.getMdmBelongCompanyId());
            }

            //实收登记id
            fcAccountFtpDTO.setSourceBillId(fcFrRegister.getId());
            //实收登记
            fcAccountFtpDTO.setSourceBill(SourceBillEnum.FR_REGISTER.getCode());
            //实收登记
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.FR_REGISTER.getCode());
            //实收单号
            fcAccountFtpDTO.setSourceBillNo(fcFrRegister.getBillNo());
            //往来方信息
            fcAccountFtpDTO.setOppositeMessage(fcFrRegister.getPayer());
            //收款类型
            fcAccountFtpDTO.setPayType(fcFrRegister.getReceiptsType());
            //收款方式
            fcAccountFtpDTO.setPayWay(fcFrRegister.getReceiptsWay());
            //支付方式
            fcAccountFtpDTO.setPaymentWay(com.valsalin.fc.model.enums.account.PayTypeEnum.XJ.getCode());
            //实收金额取反
            fcAccountFtpDTO.setAmount(fcFrRegister.getReceiptsMoney().negate());
            //实收币种
            fcAccountFtpDTO.setCurrency(fcFrRegister.getCurrency());
            //实收流水号
            fcAccountFtpDTO.setSerialNo(fcFrRegister.getPaySerialNo());
            fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
            //实收登记id
            fcAccountFtpDTO.setFcFrRegisterId(fcFrRegister.getId());
            fcAccountFtpDTOS.add(fcAccountFtpDTO);
        }
        ApiResponse<Void> saveFtpResponse = fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOS);
        cn.hutool.core.lang.Assert.isTrue(saveFtpResponse.isSuccess(), saveFtpResponse.getDesc());
    }

    /**
     * queryFcFrRegisters
     *
     * @param dto dto
     * @return List<FcFrRegisterVO>
     */
    public List<FcFrRegisterVO> queryFcFrRegisters(FcFrRegisterDTO dto) {
        // An empty query result gives an empty list. Only an explicit false isQueryFtp returns the
        // rows without pool data; null or true runs setAvailableAmount, which keeps just the
        // registers that have a pool row, or returns all of them unchanged when the pool returns
        // nothing and isCheckAvailableAmount is true.
        List<FcFrRegister> list = fcFrRegisterService.queryFcFrRegisters(dto);
        if (CollUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        if (null != dto.getIsQueryFtp() && !dto.getIsQueryFtp()) {
            return BeanConvertUtil.convertList(list, FcFrRegisterVO.class);
        }
        // 资金流水交易流水查询
        List<FcFrRegisterDTO> fcFrRegisterDTOList = BeanConvertUtil.convertList(list, FcFrRegisterDTO.class);

        List<FcFrRegisterDTO> fcFrRegisterDTOS = setAvailableAmount(null, dto.getSourceBillNo(), fcFrRegisterDTOList, dto.getIsCheckAvailableAmount());

        return BeanConvertUtil.convertList(fcFrRegisterDTOS, FcFrRegisterVO.class);
    }

    /**
     * queryFrRegisterList
     *
     * @param dto dto
     * @return List<FcFrRegisterVO>
     */
    public List<FcFrRegisterVO> queryFrRegisterList(FcFrRegisterDTO dto) {
        // Same query as queryFcFrRegisters without any pool lookup or available-amount filtering.
        List<FcFrRegister> list = fcFrRegisterService.queryFcFrRegisters(dto);
        return BeanConvertUtil.convertList(list, FcFrRegisterVO.class);
    }

    /**
     * 校验实收流水号和支付方式是否存在
     *
     * @param paySerialNo 实收流水号
     * @param receiptsWay 支付方式
     * @return Boolean
     */
    public boolean checkPaySerialNoExist(String paySerialNo, String receiptsWay) {
        // True when at least one register already has this pay serial number together with this
        // receipts way; the same pair check guards the insert, import and update paths below.
        FcFrRegisterDTO dto = new FcFrRegisterDTO();
        dto.setPaySerialNo(paySerialNo);
        dto.setReceiptsWay(receiptsWay);
        List<FcFrRegister> list = fcFrRegisterService.queryFcFrRegisters(dto);
        return CollUtil.isNotEmpty(list);
    }

    /**
     * 销售订单售后-生成实收
     *
     * @param dtos 参数
     * @return 返回数据
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public List<FcFrRegister> refundOrderFrRegister(List<FcFrRegisterDTO> dtos) {
        // Saves after-sales registers in one transaction. A DTO without id is inserted: it gets a
        // bill number (set on the DTO so it is copied over), base values, then a generated id,
        // plus its attachments. A DTO with id is an update: only update base values are added, and
        // its attachments are ignored. Both kinds go to one service call and the entity list is
        // returned.
        List<FcFrRegister> registers = new ArrayList<>();
        List<FcRegisterFile> files = new ArrayList<>();
        for (FcFrRegisterDTO dto : dtos) {
            if (ObjectUtil.isNull(dto.getId())) {
                String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
                dto.setBillNo(billNo);
                FcFrRegister fcFrRegister = new FcFrRegister();
                BeanConvertUtil.copyProperties(dto, fcFrRegister);
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
                fcFrRegister.setId(idSequenceGenerator.generateId(FcFrRegister.class));
                registers.add(fcFrRegister);

                List<FcRegisterFileDTO> registerFiles = dto.getFrRegisterFileDTOList();
                if (CollUtil.isNotEmpty(registerFiles)) {
                    for (FcRegisterFileDTO fileDTO : registerFiles) {
                        FcRegisterFile registerFile = new FcRegisterFile();
                        BeanConvertUtil.copyProperties(fileDTO, registerFile);
                        // Only attachments without id get a new id and are linked to the new
                        // register; an attachment that already has an id keeps the business id and
                        // type copied from its DTO.
                        if (ObjectUtil.isNull(registerFile.getId())) {
                            registerFile.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
                            registerFile.setBusinessId(fcFrRegister.getId());
                            registerFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
                        }
                        files.add(registerFile);
                    }
                }
                // RETURN and MALL_SALE get their own log title; any other source type logs with an
                // empty title.
                String title = "";
                if (StringUtils.equals(SourceBillEnum.RETURN.getCode(), fcFrRegister.getSourceBillType())) {
                    title = "仅退款";
                } else if (StringUtils.equals(SourceBillEnum.MALL_SALE.getCode(), fcFrRegister.getSourceBillType())) {
                    title = "订货平台销售订单";
                }
                InnerLog.addLog(fcFrRegister.getId(), title + "--生成实收登记", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "保存");
            } else {
                FcFrRegister fcFrRegister = new FcFrRegister();
                String title = "";
                BeanConvertUtil.copyProperties(dto, fcFrRegister);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcFrRegister);
                registers.add(fcFrRegister);
                if (StringUtils.equals(SourceBillEnum.RETURN.getCode(), fcFrRegister.getSourceBillType())) {
                    title = "仅退款";
                } else if (StringUtils.equals(SourceBillEnum.MALL_SALE.getCode(), fcFrRegister.getSourceBillType())) {
                    title = "订货平台销售订单";
                }
                InnerLog.addLog(fcFrRegister.getId(), title + "--生成实收登记", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "保存");
            }
        }
        fcFrRegisterService.refundOrderFrRegister(registers, files);
        return registers;
    }

    /**
     * 销售订单售后-取消确认
     *
     * @param fcFrRegisterDTO 参数
     */
    @LogAnnotation
    public void cancelConfirmationRefund(FcFrRegisterDTO fcFrRegisterDTO) {
        // Reverts an after-sales register group: the registers matching the DTO conditions must
        // exist, and their charged-off expenses are restored. Then the register ids, their detail
        // ids, the restored expenses and the ids of deduction-type expenses of the same source
        // bill go to one deleteFrRegister call. Each expense id is restored at most once even when
        // several registers match, using the first register in query order that reaches it.
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFcFrRegisters(fcFrRegisterDTO);
        List<Long> registerIds = fcFrRegisterList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        Assert.isTrue(CollUtil.isNotEmpty(registerIds), "实收费用不存在");
        //删除实收登记的时候，需要把核销的应收费用的数据进行回调
        List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList = fcFrRegisterDetailService
                .queryArExpenseGroupByExpenseId(registerIds);
        List<FcArExpenseQueryDTO> fcArExpenseQueryDTOs = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcArExpenseQueryDTOList)) {
            List<Long> expenseIds = new ArrayList<>();
            fcFrRegisterList.forEach(fcFrRegister -> {
                fcArExpenseQueryDTOList.forEach(fcArExpenseQueryDTO -> {
                    if (expenseIds.contains(fcArExpenseQueryDTO.getArExpenseId())) {
                        InnerLog.addLog(fcFrRegister.getId(), "退货退款--取消确认", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),
                                null, JSON.toJSONString(fcFrRegister));
                        // Returning from the lambda moves on to the next row; an expense already
                        // restored for an earlier register is only logged again.
                        return;
                    }
                    //核销金额
                    BigDecimal verificationMoney = fcArExpenseQueryDTO.getVerificationMoney();
                    fcArExpenseQueryDTO.setYetReceiveMoney(
                            fcArExpenseQueryDTO.getYetReceiveMoney() == null ? BigDecimal.ZERO
                                    : fcArExpenseQueryDTO.getYetReceiveMoney());
                    // Rows with nothing received are skipped without a log and are not added to
                    // the update list.
                    if (BigDecimalUtils.equal(fcArExpenseQueryDTO.getYetReceiveMoney(), BigDecimal.ZERO)) {
                        return;
                    }
                    //应收明细的已收款金额
                    BigDecimal yetReceiveMoney = fcArExpenseQueryDTO.getYetReceiveMoney();
                    if (yetReceiveMoney == null || yetReceiveMoney == BigDecimal.ZERO) {
                        yetReceiveMoney = BigDecimal.ZERO;
                    }
                    //应收明细的未收款金额
                    BigDecimal notReceiveMoney = fcArExpenseQueryDTO.getNotReceiveMoney();
                    // A null not-received amount is treated as zero before the verification is
                    // added back.
                    if (notReceiveMoney == null || notReceiveMoney == BigDecimal.ZERO) {
                        notReceiveMoney = BigDecimal.ZERO;
                    }
                    //收款
                    if (BigDecimalUtils.greaterThan(fcFrRegister.getReceiptsMoney(), BigDecimal.ZERO)) {
                        //已收款金额 = 已收款金额 - 核销金额
                        yetReceiveMoney = yetReceiveMoney.subtract(verificationMoney);
                        //未收款金额 = 未收款金额 + 核销金额
                        notReceiveMoney = notReceiveMoney.add(verificationMoney);
                    } else {
                        //退款
                        //已收款金额 = 已收款金额 - 核销金额
                        yetReceiveMoney = yetReceiveMoney.subtract(verificationMoney);
                        //未收款金额 = 未收款金额 + 核销金额
                        notReceiveMoney = notReceiveMoney.add(verificationMoney);
                    }
                    // Both sign branches apply the same arithmetic. Example: received 600,
                    // not-received 400, verification 250 and settlement 1000 give received 350 and
                    // not-received 650, so the status below becomes partial; not-received 0 means
                    // received and not-received equal to settlement means unreceived.
                    fcArExpenseQueryDTO.setYetReceiveMoney(yetReceiveMoney);
                    fcArExpenseQueryDTO.setNotReceiveMoney(notReceiveMoney);

                    //设置官方收据状态
                    if (BigDecimalUtils.equal(notReceiveMoney, BigDecimal.ZERO)) {
                        //已收
                        fcArExpenseQueryDTO.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
                    } else if (BigDecimalUtils.equal(notReceiveMoney, fcArExpenseQueryDTO.getSettlementMoney())) {
                        //未收
                        fcArExpenseQueryDTO.setOfficialReceiptStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode());
                    } else {
                        //部分收款
                        fcArExpenseQueryDTO.setOfficialReceiptStatus(OfficialReceiptStatusEnum.DEPT_RECEIPT.getCode());
                    }

                    // The refund type is cleared based on the source type in the method argument,
                    // not on each register's own type.
                    if (SourceBillEnum.RETURN_REFUND.getCode()
                            .equals(fcFrRegisterDTO.getSourceBillType())) {
                        //退货退款时清空退款类型
                        fcArExpenseQueryDTO.setRefundType("");
                    }
                    if (!expenseIds.contains(fcArExpenseQueryDTO.getArExpenseId())) {
                        fcArExpenseQueryDTOs.add(fcArExpenseQueryDTO);
                        expenseIds.add(fcArExpenseQueryDTO.getArExpenseId());
                    }
                    InnerLog.addLog(fcFrRegister.getId(), "退货退款--取消确认", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),
                            null, JSON.toJSONString(fcFrRegister));
                });
            });
        }
        List<Long> idList = fcFrRegisterList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcArExpenseQueryDTOs)) {
            fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseQueryDTOs, FcArExpense.class);
        }
        //查询仅退款所产生的余额
        FcArExpenseDTO dto = new FcArExpenseDTO();
        dto.setSourceBill(fcFrRegisterDTO.getSourceBillType());
        dto.setSourceBillId(fcFrRegisterDTO.getSourceBillId());
        dto.setRefundType(ArRefundTypeEnum.DEDUCTION.getCode());
        // Expenses with the DEDUCTION refund type for the same source bill and type; only their
        // ids are handed to the delete call together with the registers.
        List<FcArExpense> onAccountReturnList = fcArExpenseService.queryArExpense(dto);
        //抵扣返回应收费用的id
        List<Long> onAccountReturnIdList = onAccountReturnList.stream()
                .map(fcArExpense -> fcArExpense.getId()).collect(Collectors.toList());
        //实收单明细
        List<FcArExpenseQueryDTO> arExpenseQueryDTOList = fcFrRegisterDetailService
                .queryArExpenseById(registerIds);
        // Detail ids are collected for all matched registers, including details whose expenses
        // were skipped above.
        List<Long> detailIds = arExpenseQueryDTOList.stream()
                .map(fcArExpenseQueryDTO -> fcArExpenseQueryDTO.getDetailId()).collect(Collectors.toList());
        //删除实收登记
        fcFrRegisterService.deleteFrRegister(fcArExpenseList, idList, detailIds, onAccountReturnIdList);
    }

    /**
     * 根据来源单据删除实收费用
     *
     * @param dto dto
     */
    @LogAnnotation
    public void deleteFcFrRegister(DeleteFcFrRegisterDTO dto) {
        // Two separate sets of registers are handled: those of the source bill are kept and marked
        // not charged off with the requesting user's audit fields, and those of the target bill
        // are deleted. The update is saved before the delete. dto.getUserInfo must be non-null
        // whenever a source bill id is given.
        List<FcFrRegister> frRegisters = new ArrayList<>();
        LoginUserInfo userInfo = dto.getUserInfo();
        if (ObjectUtil.isNotNull(dto.getSourceBillId())) {
            // 更新实收流水数据
            FcFrRegisterDTO params = new FcFrRegisterDTO();
            params.setSourceBillType(dto.getSourceBillType());
            params.setSourceBillId(dto.getSourceBillId());
            List<FcFrRegister> registers = fcFrRegisterService.queryFcFrRegisters(params);
            for (FcFrRegister register : registers) {
                // Audit fields are set by hand from the user carried in the DTO instead of through
                // baseDaoInitialService.
                register.setUpdateTime(new Date());
                register.setUpdateUserId(userInfo.getUserId());
                register.setUpdateUserName(userInfo.getName());
                // The charge-off status is set directly to not charged off for every register of
                // the source bill.
                register.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
                frRegisters.add(register);
                InnerLog.addLog(register.getId(), "仅退款--取消确认", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),
                        null, JSON.toJSONString(register));
            }
        }

        // 删除实收流水信息
        FcFrRegisterDTO deleteParams = new FcFrRegisterDTO();
        // The target bill query runs whether or not a source bill id was given.
        deleteParams.setSourceBillType(dto.getTargetBillType());
        deleteParams.setSourceBillId(dto.getTargetBillId());
        List<FcFrRegister> deleteRegisters = fcFrRegisterService.queryFcFrRegisters(deleteParams);
        if (CollUtil.isNotEmpty(frRegisters)) {
            fcFrRegisterService.saveOrUpdateBatch(frRegisters);
        }
        if (CollUtil.isNotEmpty(deleteRegisters)) {
            List<Long> collect = deleteRegisters.stream().map(FcFrRegister::getId).collect(Collectors.toList());
            fcFrRegisterService.removeByIds(collect);
        }
    }

    /**
     * 根据实收登记明细id获取实收登记
     *
     * @param detailId 实收登记明细id
     * @return 实收登记
     */
    public FcFrRegister queryFcFrRegisterByDetailId(Long detailId) {
        return fcFrRegisterDetailService.queryFcFrRegisterByDetailId(detailId);
    }

    /**
     * 新增实收登记
     *
     * @param frRegisterDTO 需要保存的参数
     * @return 实收id
     */
    public Long insertFcFrRegister(FcFrRegisterDTO frRegisterDTO) {
        // Inserts one manual register. The serial number and receipts way pair must be unused,
        // otherwise IllegalArgumentException is thrown. The register starts unconfirmed with a
        // generated id and a new bill number; attachments get ids, base values and the register
        // link. For customer settlement, the business department id and name come from the
        // customer lookup's content.
        FcFrRegisterDTO conditionDTO = new FcFrRegisterDTO();
        conditionDTO.setPaySerialNo(frRegisterDTO.getPaySerialNo());
        conditionDTO.setReceiptsWay(frRegisterDTO.getReceiptsWay());
        //流水单号校验
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFcFrRegisters(conditionDTO);
        Assert.isTrue(CollUtil.isEmpty(fcFrRegisterList), "实收流水号已存在");
        //组装model
        List<FcRegisterFileDTO> frRegisterFileDTOList = frRegisterDTO.getFrRegisterFileDTOList();
        List<FcRegisterFile> fcRegisterFileList = new ArrayList<>();
        FcFrRegister fcFrRegister = new FcFrRegister();
        BeanConvertUtil.copyProperties(frRegisterDTO, fcFrRegister);
        //初始化基本信息
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
        // Base values are filled before the id is assigned, so the generated id replaces any id
        // copied from the DTO.
        fcFrRegister.setId(idGenerator.generateId(FcFrRegister.class));
        fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
        fcFrRegister.setBillNo(billNo);
        if (CollUtil.isNotEmpty(frRegisterFileDTOList)) {
            fcRegisterFileList = BeanConvertUtil.convertList(frRegisterFileDTOList, FcRegisterFile.class);
            //生成附件id
            fcRegisterFileList.forEach(fcRegisterFile -> {
                //初始化基本信息
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcRegisterFile);
                fcRegisterFile.setId(idGenerator.generateId(FcFrRegisterDetail.class));
                fcRegisterFile.setBusinessId(fcFrRegister.getId());
                fcRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
            });
        }
        // 客户
        String settlementType = fcFrRegister.getSettlementType();
        if (StringUtils.equals(FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue(), settlementType)) {
            //查询客户信息
            CustomerVO customerVO = cusAdapter.queryCustomerInfo(fcFrRegister.getSettlementId()).getContent();
            fcFrRegister.setMdmBusinessDeptId(customerVO.getMdmDepartmentId());
            fcFrRegister.setMdmBusinessDeptName(customerVO.getMdmDepartmentName());
        }
        //用户录入 则付款人和往来方是同一的
        fcFrRegister.setPayer(fcFrRegister.getSettlement());
        fcFrRegisterService.saveFrRegister(fcFrRegister, fcRegisterFileList);
        InnerLog.addLog(fcFrRegister.getId(), "实收登记--新增", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "新增");
        return fcFrRegister.getId();
    }

    /**
     * 批量导入实收
     *
     * @param frRegisterDTO     需要保存的参数
     * @param bizOperatorInfo   操作人
     * @return 实收id
     */
    public Long importInsertFcFrRegister(FcFrRegisterDTO frRegisterDTO, BizOperatorInfo bizOperatorInfo) {
        // Import variant of the manual insert: same duplicate check, but base values come from the
        // given operator and the register is forced to a handmade, offline, not charged off entry
        // whose pending amount equals its receipts amount, so an import of 800 starts with 800
        // pending. No attachments, customer lookup, payer copy or log entry are made here.
        FcFrRegisterDTO conditionDTO = new FcFrRegisterDTO();
        conditionDTO.setPaySerialNo(frRegisterDTO.getPaySerialNo());
        conditionDTO.setReceiptsWay(frRegisterDTO.getReceiptsWay());
        //流水单号校验
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFcFrRegisters(conditionDTO);
        Assert.isTrue(CollUtil.isEmpty(fcFrRegisterList), "实收流水号已存在");
        //组装model
        List<FcRegisterFile> fcRegisterFileList = new ArrayList<>();
        FcFrRegister fcFrRegister = new FcFrRegister();
        BeanConvertUtil.copyProperties(frRegisterDTO, fcFrRegister);
        //初始化基本信息
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister, bizOperatorInfo);
        fcFrRegister.setId(idGenerator.generateId(FcFrRegister.class));
        fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
        fcFrRegister.setBillNo(billNo);
        // 批量导入实收相关默认字段
        fcFrRegister.setSourceBillType(SourceBillEnum.HANDWORK.getCode());
        fcFrRegister.setReceiptsType(ReceiptsTypeEnum.OFFLINE.getCode());
        fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
        fcFrRegister.setShouldUnVerificationMoney(fcFrRegister.getReceiptsMoney());

        fcFrRegisterService.saveFrRegister(fcFrRegister, fcRegisterFileList);
        return fcFrRegister.getId();
    }

    /**
     * 更新实收登记
     *
     * @param fcFrRegisterDTO 需要更新的参数
     * @return 实收id
     */
    public Long updateFcFrRegister(FcFrRegisterDTO fcFrRegisterDTO) {
        // Updates a register's header and attachments only; details and charge-off are untouched.
        // setNotId leaves the register itself out of the duplicate check, so keeping its own
        // serial number passes. Attachments are rebuilt as new rows linked by the DTO id, and the
        // log is written before the service call.
        FcFrRegisterDTO conditionDTO = new FcFrRegisterDTO();
        conditionDTO.setPaySerialNo(fcFrRegisterDTO.getPaySerialNo());
        conditionDTO.setReceiptsWay(fcFrRegisterDTO.getReceiptsWay());
        //自身id不参与校验
        conditionDTO.setNotId(fcFrRegisterDTO.getId());
        //流水单号校验
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFcFrRegisters(conditionDTO);
        Assert.isTrue(CollUtil.isEmpty(fcFrRegisterList), "实收流水号已存在");

        //组装model
        FcFrRegister fcFrRegister = new FcFrRegister();
        BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcFrRegister);
        //初始化基本信息
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcFrRegister);
        //处理FrRegisterFile
        List<FcRegisterFile> fcRegisterFiles = getFcFrRegisterFiles(fcFrRegisterDTO);
        InnerLog.addLog(fcFrRegister.getId(), "实收登记--更新", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "更新");
        fcFrRegisterService.updateFrRegister(fcFrRegister, fcRegisterFiles);
        return fcFrRegister.getId();
    }

    /**
     * 查询实收登记列表
     *
     * @param frRegisterDTO 条件
     * @return 返回列表
     */
    public List<FcFrRegisterDTO> queryFrRegistersByCondition(FcFrRegisterDTO frRegisterDTO) {
        // convertParameter receives the billNo and paySerialNo field names and works on the
        // condition DTO in place before the query.
        ParameterColumnHandler.convertParameter(frRegisterDTO, COLUMN_LIST);
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFrRegisterListByCondition(frRegisterDTO);
        if (CollUtil.isEmpty(fcFrRegisterList)) {
            // No match returns null rather than an empty list, so callers must check for null.
            return null;
        }
        List<FcFrRegisterDTO> fcFrRegisterDTOList = BeanConvertUtil.convertList(fcFrRegisterList,
                FcFrRegisterDTO.class);
        List<FcFrRegisterDTO> frRegisterDTOList = new ArrayList<>();
        // Keeps only registers with a pool row for the given source bill numbers; the filter below
        // then drops those with a zero available amount.
        frRegisterDTOList = setAvailableAmount(frRegisterDTO.getSourceBillNoList(), null, fcFrRegisterDTOList, null);
        if (CollUtil.isNotEmpty(frRegisterDTOList)) {
            //筛选可用金额不为0的数据
            frRegisterDTOList = frRegisterDTOList.stream()
                    .filter(fcFrRegisterDTO -> !BigDecimalUtils.equal(fcFrRegisterDTO.getAvailableAmount(), BigDecimal.ZERO))
                    .collect(Collectors.toList());
        }
        return frRegisterDTOList;
    }

    /**
     * 查询实收登记列表
     *
     * @param frRegisterDTO 条件
     * @return 返回列表
     */
    public List<FcFrRegisterDTO> queryFrRegisterListByCondition(FcFrRegisterDTO frRegisterDTO) {
        // Lists registers usable for a bill, ordered for charge-off. For sales and credit bills
        // the receipts condition is replaced by the bill total, and the bill must exist. Negative
        // bill totals take available amounts from detail sums instead of the pool. Registers with
        // zero available amount are dropped, return and on-account totals are filled, and the
        // result is grouped by on-account total. No match returns null.
        String sourceBillType = frRegisterDTO.getSourceBillType();
        BigDecimal billTotalMoney = null;
        //销售账单
        if (StringUtils.equals(SourceBillEnum.SALES_BILL.getCode(), sourceBillType)) {
            FcSalesBill salesBill = salesBillService.getById(frRegisterDTO.getSourceBillId());
            billTotalMoney = salesBill.getBillTotalMoney();
            //实收金额修改为具体的销售账单金额
            frRegisterDTO.setReceiptsMoney(billTotalMoney);
        } else if (StringUtils.equals(SourceBillEnum.CREDIT_BILL.getCode(), sourceBillType)) {
            FcCreditBill creditBill = fcCreditBillService.getById(frRegisterDTO.getSourceBillId());
            billTotalMoney = creditBill.getBillTotalAmount();
            //实收金额修改为具体的授信账单金额
            frRegisterDTO.setReceiptsMoney(billTotalMoney);
        }
        ParameterColumnHandler.convertParameter(frRegisterDTO, COLUMN_LIST);
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterService.queryFrRegisterListByCondition(frRegisterDTO);
        if (CollUtil.isEmpty(fcFrRegisterList)) {
            return null;
        }
        List<FcFrRegisterDTO> fcFrRegisterDTOList = BeanConvertUtil.convertList(fcFrRegisterList,
                FcFrRegisterDTO.class);
        List<FcFrRegisterDTO> frRegisterDTOList = new ArrayList<>();
        //销售账单或授信账单且账单金额为负数
        if ((StringUtils.equals(SourceBillEnum.SALES_BILL.getCode(), sourceBillType)
                || StringUtils.equals(SourceBillEnum.CREDIT_BILL.getCode(), sourceBillType))
                && BigDecimalUtils.lessThan(billTotalMoney, BigDecimal.ZERO)) {
            // billTotalMoney is only set for the two bill types; for other types the first part of
            // the condition is false, so the null value is never compared.
            frRegisterDTOList = setSalesBillAvailableAmount(frRegisterDTO, fcFrRegisterDTOList);
        } else {
            //按资金池获取可用金额
            frRegisterDTOList = setAvailableAmountList(frRegisterDTO.getSourceBillNo(), fcFrRegisterDTOList);
        }
        if (CollUtil.isNotEmpty(frRegisterDTOList)) {
            //筛选可用金额不为0的数据
            frRegisterDTOList = frRegisterDTOList.stream()
                    .filter(fcFrRegisterDTO -> !BigDecimalUtils.equal(fcFrRegisterDTO.getAvailableAmount(),
                            BigDecimal.ZERO))
                    .collect(Collectors.toList());
        }
        // Details are fetched for every queried register, but totals are filled only on the
        // filtered DTOs; a DTO without details is not passed to getMoney, so its on-account total
        // stays as converted.
        List<Long> frRegisterId = fcFrRegisterList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        //实收明细
        List<FcFrRegisterDetail> fcFrRegisterDetailList = fcFrRegisterDetailService.queryByFrRegisterIds(frRegisterId);
        if (CollUtil.isNotEmpty(fcFrRegisterDetailList)) {
            Map<Long, List<FcFrRegisterDetail>> collect = fcFrRegisterDetailList.stream()
                    .collect(Collectors.groupingBy(FcFrRegisterDetail::getFrRegisterId));
            for (FcFrRegisterDTO fcFrRegisterDTO : frRegisterDTOList) {
                List<FcFrRegisterDetail> fcFrRegisterDetails = collect.get(fcFrRegisterDTO.getId());
                if (CollUtil.isNotEmpty(fcFrRegisterDetails)) {
                    List<FcFrRegisterDetailDTO> fcFrRegisterDetailDTOS = BeanConvertUtil.convertList(fcFrRegisterDetails,
                            FcFrRegisterDetailDTO.class);
                    getMoney(fcFrRegisterDTO, fcFrRegisterDetailDTOS);
                }
            }
        }
        // Order: registers with a non-zero on-account total by receipts time ascending with null
        // times last, then those whose total is zero, then those with a null total. Example: two
        // on-account registers come first, the one with the earlier receipts time leading,
        // followed by zero-total ones and then detail-less ones, each of those groups in query
        // order.
        List<FcFrRegisterDTO> onAccountList = frRegisterDTOList.stream()
                .filter(fcFrRegisterDTO -> ObjectUtil.isNotNull(fcFrRegisterDTO.getTotalOnAccountMoney())
                        && !BigDecimalUtils.equal(BigDecimal.ZERO, fcFrRegisterDTO.getTotalOnAccountMoney()))
                .collect(Collectors.toList());
        //按照收款时间升序
        onAccountList = onAccountList.stream()
                .sorted(Comparator.comparing(FcFrRegisterDTO::getReceiptsTime, Comparator.nullsLast(Date::compareTo)))
                .collect(Collectors.toList());
        List<FcFrRegisterDTO> emptyOnAccount = frRegisterDTOList.stream()
                .filter(fcFrRegisterDTO -> ObjectUtil.isNull(fcFrRegisterDTO.getTotalOnAccountMoney()))
                .collect(Collectors.toList());
        //剩下total为0的
        List<FcFrRegisterDTO> zeroOnAccount = frRegisterDTOList.stream()
                .filter(fcFrRegisterDTO -> ObjectUtil.isNotNull(fcFrRegisterDTO.getTotalOnAccountMoney())
                        && BigDecimalUtils.equal(BigDecimal.ZERO,fcFrRegisterDTO.getTotalOnAccountMoney()))
                .collect(Collectors.toList());
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        fcFrRegisterDTOS.addAll(onAccountList);
        fcFrRegisterDTOS.addAll(zeroOnAccount);
        fcFrRegisterDTOS.addAll(emptyOnAccount);
        return fcFrRegisterDTOS;
    }

    /**
     * 设置可用金额-可用金额包含跟随和未跟随
     *
     * @param sourceBillNoList      来源单据编号
     * @param sourceBillNo          来源单据编号
     * @param fcFrRegisterDTOList   实收数据
     * @return 返回可用金额
     */
    public List<FcFrRegisterDTO> setAvailableAmount(List<String> sourceBillNoList,String sourceBillNo,
                                                    List<FcFrRegisterDTO> fcFrRegisterDTOList,Boolean isCheckAvailableAmount) {
        // Pool amounts, capped per register by getAvailableAmount, are written onto the matching
        // input DTOs, and a copy of each match goes into the result, so the result holds only
        // registers that have a pool row, in pool order. When the pool returns nothing, an
        // explicit true check flag returns the input list itself without amounts; otherwise the
        // result is empty.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        //用于校验
        List<Long> frRegisterIds = fcFrRegisterDTOList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        long startTime = System.currentTimeMillis();
        List<FcAccountAmountVO> fcAccountAmountVOList = getFcAccountAmountVOS(sourceBillNoList,frRegisterIds, sourceBillNo);
        long getAvailableMoneyime = System.currentTimeMillis() - startTime;
        if (log.isDebugEnabled()) {
            log.debug("获取可用金额时间:{}", getAvailableMoneyime);
        }
        if (CollUtil.isNotEmpty(fcAccountAmountVOList)) {
            fcAccountAmountVOList.forEach(fcAccountAmountVO -> fcFrRegisterDTOList.forEach(fcFrRegisterDTO -> {
                //判断实收登记id相等的情况下对数据进行操作
                if (fcFrRegisterDTO.getId().equals(fcAccountAmountVO.getFcFrRegisterId())) {
                    BigDecimal fcAvailableAmount = fcAccountAmountVO.getAvailableAmount();
                    fcFrRegisterDTO.setAvailableAmount(fcAvailableAmount);
                    fcFrRegisterDTO.setFrozenAmount(fcAccountAmountVO.getFrozenAmount());
                    FcFrRegisterDTO frRegisterDTO = new FcFrRegisterDTO();
                    BeanConvertUtil.copyProperties(fcFrRegisterDTO, frRegisterDTO);
                    //不满足的暂时不删除，需要重新生成一份数据
                    fcFrRegisterDTOS.add(frRegisterDTO);
                }
            }));
        }else {
            isCheckAvailableAmount = isCheckAvailableAmount == null ? false : isCheckAvailableAmount;
            if(isCheckAvailableAmount){
                return fcFrRegisterDTOList;
            }
        }
        return fcFrRegisterDTOS;
    }

    /**
     * 设置可用金额
     *
     * @param sourceBillNo          来源单据编号
     * @param fcFrRegisterDTOList   实收数据
     * @return 返回可用金额
     */
    public List<FcFrRegisterDTO> setAvailableAmountList(String sourceBillNo,List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        // Same matching as setAvailableAmount but fed by getAvailableAmountList, which caps
        // amounts using the caller's DTOs instead of reloading registers; an empty pool result
        // always gives an empty list.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        List<FcAccountAmountVO> fcAccountAmountVOList = getAvailableAmountList(fcFrRegisterDTOList, sourceBillNo);
        long getAvailableMoneyime = System.currentTimeMillis() - startTime;
        if (log.isDebugEnabled()) {
            log.debug("获取可用金额耗时:{}", getAvailableMoneyime);
        }
        if (CollUtil.isNotEmpty(fcAccountAmountVOList)) {
            fcAccountAmountVOList.forEach(fcAccountAmountVO -> fcFrRegisterDTOList.forEach(fcFrRegisterDTO -> {
                //判断实收登记id相等的情况下对数据进行操作
                if (fcFrRegisterDTO.getId().equals(fcAccountAmountVO.getFcFrRegisterId())) {
                    BigDecimal fcAvailableAmount = fcAccountAmountVO.getAvailableAmount();
                    fcFrRegisterDTO.setAvailableAmount(fcAvailableAmount);
                    fcFrRegisterDTO.setFrozenAmount(fcAccountAmountVO.getFrozenAmount());
                    FcFrRegisterDTO frRegisterDTO = new FcFrRegisterDTO();
                    BeanConvertUtil.copyProperties(fcFrRegisterDTO, frRegisterDTO);
                    //不满足的暂时不删除，需要重新生成一份数据
                    fcFrRegisterDTOS.add(frRegisterDTO);
                }
            }));
        }
        return fcFrRegisterDTOS;
    }

    /**
     * 设置销售账单可用余额
     *
     * @param frRegisterDTO
     * @param fcFrRegisterDTOList
     * @return
     */
    private List<FcFrRegisterDTO> setSalesBillAvailableAmount(FcFrRegisterDTO frRegisterDTO,
                                                              List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        // The available amount for negative sales or credit bills comes from charge-off sums, not
        // from the pool: each matching DTO is copied with available set to its not-written-off
        // amount for the request's source bill number, null counting as zero. When no sums come
        // back, each input DTO itself gets its receipts amount as available.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        //用于校验
        List<Long> frRegisterIds = fcFrRegisterDTOList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        List<FcFrRegisterDTO> fcFrRegisterDTOs = getFcFrRegisterDTOS(frRegisterIds, frRegisterDTO.getSourceBillNo(),
                null);
        if (CollUtil.isNotEmpty(fcFrRegisterDTOs)) {
            fcFrRegisterDTOList.forEach(fcFrRegisterDTO -> fcFrRegisterDTOs.forEach(registerDTO -> {
                // 判断实收登记id相等的情况下对数据进行操作
                if (fcFrRegisterDTO.getId().equals(registerDTO.getId())) {
                    FcFrRegisterDTO fcRegisterDTO = new FcFrRegisterDTO();
                    BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcRegisterDTO);
                    BigDecimal notWrittenOffAmount = registerDTO.getNotWrittenOffAmount();
                    notWrittenOffAmount = notWrittenOffAmount == null ? BigDecimal.ZERO : notWrittenOffAmount;
                    fcRegisterDTO.setAvailableAmount(notWrittenOffAmount);
                    fcFrRegisterDTOS.add(fcRegisterDTO);
                }
            }));
        } else {
            fcFrRegisterDTOList.forEach(fcFrRegisterDTO -> {
                fcFrRegisterDTO.setAvailableAmount(fcFrRegisterDTO.getReceiptsMoney());
                fcFrRegisterDTOS.add(fcFrRegisterDTO);
            });
        }
        return fcFrRegisterDTOS;
    }

    /**
     * 查询资金池交易流水查询-可用金额
     *
     * @param frRegisterIds      实收id集合
     * @param sourceBillNo       来源单据编号
     * @param sourceBillNoList   来源单据编号
     * @return
     */
    public List<FcAccountAmountVO> getAvailableAmount(List<Long> frRegisterIds, String sourceBillNo,
                                                      List<String> sourceBillNoList) {
        //实收id入参用于获取各个实收单的资金信息
        //来源单据编号用于更新核销状态
        FcAccountFtpQueryDTO fcAccountFtpQueryDTO = new FcAccountFtpQueryDTO();

        // Asks the pool for available amounts of the given registers, filtered by the single
        // source bill number when present, else by the list when non-empty; a failed response
        // throws IllegalArgumentException. Not-written-off amounts are then derived with the same
        // filter, and each pool row with a matching register is capped at the smaller of the two
        // amounts; rows without a match keep the pool value.
        if (StringUtil.isEmpty(sourceBillNo)) {
            if (CollUtil.isNotEmpty(sourceBillNoList)) {
                fcAccountFtpQueryDTO.setSourceBillNoList(sourceBillNoList);
            }
        } else {
            fcAccountFtpQueryDTO.setSourceBillNo(sourceBillNo);
        }
        fcAccountFtpQueryDTO.setFcFrRegisterIdList(frRegisterIds);
        // 查询资金流水
        ApiResponse<List<FcAccountAmountVO>> listApiResponse = fcAccountFtpBiz.queryAccountFtp(fcAccountFtpQueryDTO);
        if (!listApiResponse.isSuccess()) {
            Assert.isTrue(false, listApiResponse.getDesc());
        }
        List<FcAccountAmountVO> fcAccountAmountVOList = listApiResponse.getContent();
        //获取检索的销售单实收包含未核销的实收
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        if (StringUtil.isEmpty(sourceBillNo)) {
            //取出了当前实收id下的销售单的核销数量
            fcFrRegisterDTOS = getFcFrRegisterDTOS(frRegisterIds, sourceBillNo, sourceBillNoList);
        } else {
            //取出了当前实收id下的销售单的核销数量
            fcFrRegisterDTOS = getFcFrRegisterDTOS(frRegisterIds, sourceBillNo, null);
        }
        //核销金额合并到资金池对应的实收
        if (CollUtil.isNotEmpty(fcAccountAmountVOList) && CollUtil.isNotEmpty(fcFrRegisterDTOS)) {
            for (int i = 0; i < fcAccountAmountVOList.size(); i++) {
                FcAccountAmountVO fcAccountAmountVO = fcAccountAmountVOList.get(i);
                for (int j = 0; j < fcFrRegisterDTOS.size(); j++) {
                    FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOS.get(j);
                    if (fcFrRegisterDTO.getId().equals(fcAccountAmountVO.getFcFrRegisterId())) {
                        //未核销金额
                        BigDecimal notWrittenOffAmount = fcFrRegisterDTO.getNotWrittenOffAmount();
                        //可用金额
                        BigDecimal fcAvailableAmount = fcAccountAmountVO.getAvailableAmount();
                        if (log.isDebugEnabled()) {
                            log.debug("资金池可用金额：实收id{}, 可用金额{},实收未核销金额{}", fcAccountAmountVO.getFcFrRegisterId(), fcAvailableAmount,
                                    notWrittenOffAmount);
                        }
                        // Example: pool 500 and not-written-off 300 give 300; pool 200 and
                        // not-written-off 300 keep 200.
                        if (BigDecimalUtils.greaterEqual(notWrittenOffAmount, fcAvailableAmount)) {
                            //不足的话显示可用金额剩余数
                            fcAccountAmountVO.setAvailableAmount(fcAvailableAmount);
                        } else {
                            //显示未核销金额剩余额度 部分核销要用到
                            fcAccountAmountVO.setAvailableAmount(notWrittenOffAmount);
                        }
                    }
                }
            }
        }
        return fcAccountAmountVOList;
    }

    /**
     * 查询资金池交易流水查询-可用金额
     *
     * @param fcFrRegisterDTOList 实收登记单
     * @param sourceBillNo        来源单据编号
     * @return
     */
    public List<FcAccountAmountVO> getAvailableAmountList(List<FcFrRegisterDTO> fcFrRegisterDTOList, String sourceBillNo) {
        //实收id入参用于获取各个实收单的资金信息
        //来源单据编号用于更新核销状态
        List<Long> frRegisterIds = fcFrRegisterDTOList.stream().map(fcFrRegister -> fcFrRegister.getId())
                .collect(Collectors.toList());
        // Variant of getAvailableAmount for a single source bill number that derives
        // not-written-off amounts from the caller's DTOs through getFcFrRegisterDTOList rather
        // than reloading registers, with the same capping rule: pool 500 and not-written-off 300
        // give 300.
        FcAccountFtpQueryDTO fcAccountFtpQueryDTO = new FcAccountFtpQueryDTO();
        if (!StringUtil.isEmpty(sourceBillNo)) {
            fcAccountFtpQueryDTO.setSourceBillNo(sourceBillNo);
        }
        fcAccountFtpQueryDTO.setFcFrRegisterIdList(frRegisterIds);
        long startTime = System.currentTimeMillis();
        //查询资金流水
        ApiResponse<List<FcAccountAmountVO>> listApiResponse = fcAccountFtpBiz.queryAccountFtp(fcAccountFtpQueryDTO);
        long getAvailableMoneyime = System.currentTimeMillis() - startTime;
        if (log.isDebugEnabled()) {
            log.debug("获取资金流水耗时:{}", getAvailableMoneyime);
        }
        if (!listApiResponse.isSuccess()) {
            Assert.isTrue(false, listApiResponse.getDesc());
        }
        List<FcAccountAmountVO> fcAccountAmountVOList = listApiResponse.getContent();
        //复制一份实收数据，避免后续处理修改原集合
        List<FcFrRegisterDTO> dtoList = new ArrayList<>();
        // Collections.copy needs a destination at least as long as the source, so the list is
        // first filled with that many nulls. The copy is shallow: removals in
        // getFcFrRegisterDTOList leave the caller's list intact, but fields set on the shared DTO
        // objects, such as notWrittenOffAmount, are visible to the caller.
        CollectionUtils.mergeArrayIntoCollection(new Object[fcFrRegisterDTOList.size()], dtoList);
        Collections.copy(dtoList, fcFrRegisterDTOList);
        //获取检索的销售单实收包含未核销的实收
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        //取出了当前实收id集合下的所有核销数量
        fcFrRegisterDTOS = getFcFrRegisterDTOList(frRegisterIds, dtoList, sourceBillNo);
        //核销金额合并到资金池对应的实收
        if (CollUtil.isNotEmpty(fcAccountAmountVOList) && CollUtil.isNotEmpty(fcFrRegisterDTOS)) {
            for (int i = 0; i < fcAccountAmountVOList.size(); i++) {
                FcAccountAmountVO fcAccountAmountVO = fcAccountAmountVOList.get(i);
                for (int j = 0; j < fcFrRegisterDTOS.size(); j++) {
                    FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOS.get(j);
                    if (fcFrRegisterDTO.getId().equals(fcAccountAmountVO.getFcFrRegisterId())) {
                        //未核销金额
                        BigDecimal notWrittenOffAmount = fcFrRegisterDTO.getNotWrittenOffAmount();
                        //可用金额
                        BigDecimal fcAvailableAmount = fcAccountAmountVO.getAvailableAmount();
                        if (log.isDebugEnabled()) {
                            log.debug("资金池可用金额：实收id{}, 可用金额{},实收未核销金额{}", fcAccountAmountVO.getFcFrRegisterId(),
                                    fcAvailableAmount, notWrittenOffAmount);
                        }
                        if (BigDecimalUtils.greaterEqual(notWrittenOffAmount, fcAvailableAmount)) {
                            //不足的话显示可用金额剩余数
                            fcAccountAmountVO.setAvailableAmount(fcAvailableAmount);
                        } else {
                            //显示未核销金额剩余额度 部分核销要用到
                            fcAccountAmountVO.setAvailableAmount(notWrittenOffAmount);
                        }

                    }
                }
            }
        }
        return fcAccountAmountVOList;
    }

    /**
     * 核销
     *
     * @param fcFrRegisterDTO 实收核销明细
     * @return List<FcFrRegister>
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public List<FcFrRegister> chargeOffFrRegister(FcFrRegisterDTO fcFrRegisterDTO) {
        // Saves one charge-off request in a single transaction. Every detail must name its
        // register, and one Redis lock is taken per distinct register before anything is read.
        // Without details, the existing details of the source bill are removed and their registers
        // recomputed. With details, verifications must be non-zero, available amounts are checked
        // unless skipped, and registers touched by new and removed details are recomputed. The
        // returned registers carry only id, charge-off status and pending amount.
        long startTime = System.currentTimeMillis();
        String sourceBillNo = fcFrRegisterDTO.getSourceBillNo();
        //锁的key
        HashMap<String, RedisReentrantLock> lockMap = Maps.newHashMap();
        List<FcFrRegisterDetailDTO> detailDTOList = fcFrRegisterDTO.getFrRegisterDetailDTOList();
        //删除的明细
        List<FcFrRegisterDetail> deleteDetailList = new ArrayList<>();
        //插入的明细
        List<FcFrRegisterDetail> frRegisterDetailList = new ArrayList<>();
        //删除的核销金额
        List<FcFrRegister> deleteFrRegisterList = new ArrayList<>();
        //实收单集合
        List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
        try {
            // 按实收id加锁，防止并发核销
            Set<String> keySet = Sets.newHashSet();
            if (CollUtil.isNotEmpty(detailDTOList)) {
                detailDTOList.forEach(fcFrRegisterDetailDTO -> {
                    Long frRegisterId1 = fcFrRegisterDetailDTO.getFrRegisterId();
                    Assert.notNull(frRegisterId1, "实收id不能为空");
                });
                for (FcFrRegisterDetailDTO frRegisterDetailDTO : detailDTOList) {
                    String frRegisterId = String.valueOf(frRegisterDetailDTO.getFrRegisterId());
                    // keySet keeps each register to one lock even when several details share it;
                    // the key is the fixed prefix followed by the register id.
                    String lockKey = "fc:fc_register" + frRegisterId;
                    if (!keySet.contains(lockKey)) {
                        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前核销正在操作中，请稍后重试...");
                        lockMap.put(lockKey, lock);
                    }
                    keySet.add(lockKey);
                }
            }
            //是否要移除这个来源单据号的所有实收核销
            Boolean needRemove = fcFrRegisterDTO.getRemoveAllChargeOffDetail();
            // This is true only for an explicit true, so a null or false flag means "keep
            // existing details".
            needRemove = needRemove != null && needRemove;
            // Empty details means undo: the details the service returns for sourceBillNo are
            // deleted and their registers get statuses from getFcFrRegisters in delete mode.
            if (CollUtil.isEmpty(detailDTOList)) {
                //查询核销明细
                deleteDetailList = fcFrRegisterDetailService.queryDetail(sourceBillNo);
                List<Long> deleteRegisterIdList = deleteDetailList.stream()
                        .map(deleteDetail -> deleteDetail.getFrRegisterId()).collect(Collectors.toList());
                deleteFrRegisterList = getFcFrRegisters(deleteDetailList, deleteRegisterIdList, sourceBillNo, true);
                fcFrRegisterList = deleteFrRegisterList;
            } else {
                //是否转余额
                Boolean isOnAccount = fcFrRegisterDTO.getIsOnAccount();
                isOnAccount = isOnAccount == null ? false : isOnAccount;
                // With removal requested no existing details are deleted here; the null is later
                // skipped by the isNotEmpty checks and passed as null to the batch save.
                if (needRemove) {
                    //如果要移除所有核销明细 则设置删除的数据为null
                    deleteDetailList = null;
                } else {
                    //取得集合中不为null的detailid 集合
                    List<Long> detailDTOIdList = detailDTOList.stream()
                            .filter(fcFrRegisterDetailDTO -> ObjectUtil.isNotNull(fcFrRegisterDetailDTO.getDetailId()))
                            .map(detailDTO -> detailDTO.getDetailId()).collect(Collectors.toList());
                    // Existing details to replace are looked up by the detail ids carried in the
                    // request and by the requested source bill numbers; both branches issue the
                    // same query.
                    if (CollUtil.isNotEmpty(detailDTOList)) {
                        List<String> sourceBillNoList = detailDTOList.stream().map(
                                fcFrRegisterDetailDTO -> fcFrRegisterDetailDTO.getSourceBillNo()
                        ).collect(Collectors.toList());
                        if (isOnAccount) {
                            deleteDetailList = fcFrRegisterDetailService.queryDetail(detailDTOIdList, sourceBillNoList);
                        } else {
                            deleteDetailList = fcFrRegisterDetailService.queryDetail(detailDTOIdList, sourceBillNoList);
                        }

                    }
                }
                // Example: verifications 300 and -50 pass, while 0 or a missing amount fails the
                // assertion with IllegalArgumentException, which the catch below rethrows as the
                // same type.
                detailDTOList.forEach(detailDTO -> {
                    BigDecimal verificationMoney = detailDTO.getVerificationMoney();
                    verificationMoney = verificationMoney == null ? BigDecimal.ZERO : verificationMoney;
                    Assert.isTrue(!BigDecimalUtils.equal(verificationMoney, BigDecimal.ZERO), "本次核销金额不能等于0");
                });
                //需要插入的核销明细
                frRegisterDetailList = getFcFrRegisterDetails(detailDTOList, isOnAccount);
                //实收登记list
                List<Long> fcFrRegisterIdList = frRegisterDetailList.stream()
                        .map(fcFrRegisterDetail -> fcFrRegisterDetail.getFrRegisterId()).collect(Collectors.toList());
                //校验可用金额
                Boolean isCheckAvailableAmount = fcFrRegisterDTO.getIsCheckAvailableAmount();
                isCheckAvailableAmount = isCheckAvailableAmount == null ? false : isCheckAvailableAmount;
                // Available amounts are checked only when the check flag is null or false and the
                // request is not a transfer to balance.
                if (!isCheckAvailableAmount) {
                    if (!isOnAccount) {
                        for (int i = 0; i < frRegisterDetailList.size(); i++) {
                            checkAvailableAmount(frRegisterDetailList, fcFrRegisterIdList, sourceBillNo);
                        }
                    }
                }
                //封装的核销明细实收id的核销金额
                if (CollUtil.isNotEmpty(deleteDetailList)) {
                    List<Long> deleteRegisterIdList = deleteDetailList.stream()
                            .map(deleteDetail -> deleteDetail.getFrRegisterId()).collect(Collectors.toList());
                    deleteFrRegisterList = getFcFrRegisters(deleteDetailList, deleteRegisterIdList, sourceBillNo, true);
                }
                // New details are recomputed against the request's source bill, then registers
                // already in this list are removed from the deletion list so each register appears
                // once, the new-detail version winning.
                fcFrRegisterList = getFcFrRegisters(frRegisterDetailList, fcFrRegisterIdList, sourceBillNo, false);
                getFcFrRegisterList(deleteFrRegisterList, fcFrRegisterList);
                fcFrRegisterList.addAll(deleteFrRegisterList);
            }
            if (CollUtil.isNotEmpty(frRegisterDetailList)) {
                frRegisterDetailList.forEach(fcFrRegisterDetail -> {
                    String sourceBillDesc = SourceBillTypeEnum.getSourceBillDesc(fcFrRegisterDetail.getSourceBillType());
                    InnerLog.addLog(fcFrRegisterDetail.getFrRegisterId(), "实收登记--" + sourceBillDesc + "核销",
                            InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "核销");
                });
            }
            if (CollUtil.isNotEmpty(deleteDetailList)) {
                deleteDetailList.forEach(fcFrRegisterDetail -> {
                    String sourceBillDesc = SourceBillTypeEnum.getSourceBillDesc(fcFrRegisterDetail.getSourceBillType());
                    InnerLog.addLog(fcFrRegisterDetail.getFrRegisterId(), "实收登记--" + sourceBillDesc + "取消核销",
                            InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "核销");
                });
            }
            // Inserts, updates or deletes details and updates the registers in one call, inside
            // this method's transaction.
            fcFrRegisterDetailService.saveOrUpdateOrDeleteBatch(frRegisterDetailList, deleteDetailList, fcFrRegisterList);
            if (log.isDebugEnabled()) {
                long endTime = System.currentTimeMillis();
                log.debug("核销执行时间：{}", endTime - startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("核销异常:{}", AssertUtils.getExceptionMsg(e));
            // Every exception, including assertion failures, reaches the caller as
            // IllegalArgumentException with the original message; the transaction rolls back
            // because of rollbackFor.
            throw new java.lang.IllegalArgumentException(e.getMessage());
        } finally {
            if (MapUtils.isNotEmpty(lockMap)) {
                // Locks are released once the transaction completes, so a failed charge-off never
                // leaves a register locked.
                lockMap.forEach((key, value) -> FcRedisLockUtil.unlockAfterTransaction(value, key, log, getClass().getName()));
            }
        }
        return fcFrRegisterList;
    }

    /**
     * 校验可用金额
     *
     * @param frRegisterDetailList 实收核销明细
     * @param fcFrRegisterIdList   实收id集合
     * @param sourceBillNo         销售单编号
     */
    private void checkAvailableAmount(List<FcFrRegisterDetail> frRegisterDetailList,
                                      List<Long> fcFrRegisterIdList,
                                      String sourceBillNo) {
        // Checks each new detail's verification against its register's pool amount for the same
        // source bills. At least one pool row must exist. For a positive receipts amount the
        // verification may not exceed the available amount: available 500 rejects 600. For a
        // negative one it may not be below it: available -300 accepts -200 and rejects -400.
        // Registers with receipts 0 are not checked.
        List<String> sourceBillNoList = frRegisterDetailList.stream().map(FcFrRegisterDetail::getSourceBillNo)
                .collect(Collectors.toList());
        List<FcAccountAmountVO> fcAccountAmountVOList = getFcAccountAmountVOS(sourceBillNoList,fcFrRegisterIdList, sourceBillNo);
        //校验资金池余额
        //需要拿到对应实收金额
        List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterService
                .queryTotalVerificationMoneyByIds(fcFrRegisterIdList);
        if (log.isDebugEnabled()) {
            log.debug("查询资金池可用金额：实收id{}， 来源单据编号{}, 可用金额集合{}", fcFrRegisterIdList, sourceBillNo, fcAccountAmountVOList);
        }
        Assert.isTrue(CollUtil.isNotEmpty(fcAccountAmountVOList), "本次核销金额不能大于可用金额");
        if (CollUtil.isNotEmpty(fcAccountAmountVOList)) {
            fcAccountAmountVOList.forEach(fcAccountAmountVO -> frRegisterDetailList.forEach(fcFrRegisterDetailDTO -> {
                if (fcFrRegisterDetailDTO.getFrRegisterId().equals(fcAccountAmountVO.getFcFrRegisterId())) {
                    // 获取可用金额
                    BigDecimal availableAmount = fcAccountAmountVO.getAvailableAmount();
                    if (log.isDebugEnabled()) {
                        log.debug("可用金额{}，本次核销金额{}", availableAmount, fcFrRegisterDetailDTO.getVerificationMoney());
                    }
                    //本次核销金额
                    BigDecimal verificationMoney = fcFrRegisterDetailDTO.getVerificationMoney();
                    //对核销金额与可用金额进行校验
                    fcFrRegisterDTOList.forEach(fcFrRegisterDTO -> {
                        if (fcFrRegisterDetailDTO.getFrRegisterId().equals(fcFrRegisterDTO.getId())) {
                            //实收金额
                            BigDecimal receiptsMoney = fcFrRegisterDTO.getReceiptsMoney();
                            //收款
                            if (BigDecimalUtils.greaterThan(receiptsMoney, BigDecimal.ZERO)) {
                                if (BigDecimalUtils.greaterThan(receiptsMoney, BigDecimal.ZERO)) {
                                    //核销金额必须小于等于可用金额
                                    Assert.isTrue(BigDecimalUtils.lessEqual(verificationMoney, availableAmount), "本次核销金额不能大于可用金额");
                                } else {
                                    //已核销金额
                                    BigDecimal writtenOffAmount = fcFrRegisterDTO.getWrittenOffAmount();
                                    //已核销金额+本次核销金额 <= 0
                                    Assert.isTrue(BigDecimalUtils.lessEqual(writtenOffAmount.add(verificationMoney),
                                                    BigDecimal.ZERO),
                                            "本次核销金额不能大于可用金额");
                                }
                            } else if (BigDecimalUtils.lessThan(receiptsMoney, BigDecimal.ZERO)) {
                                //退款：本次核销金额需要大于等于可用金额
                                Assert.isTrue(BigDecimalUtils.greaterEqual(verificationMoney, availableAmount), "本次核销金额小能大于可用金额");
                            }
                        }
                    });
                }
            }));
        }
    }

    /**
     * 获取两个实收list的差集 避免重复操作
     *
     * @param deleteFrRegisterList 删除列表
     * @param fcFrRegisterList     实收登记
     */
    private void getFcFrRegisterList(List<FcFrRegister> deleteFrRegisterList, List<FcFrRegister> fcFrRegisterList) {
        // Removes from the deletion list every register whose id also appears in the new-detail
        // list, comparing each pair, so the caller can merge both lists without duplicates.
        Iterator<FcFrRegister> delRegisterIterator = deleteFrRegisterList.iterator();
        while (delRegisterIterator.hasNext()) {
            FcFrRegister next = delRegisterIterator.next();
            for (int i = 0; i < fcFrRegisterList.size(); i++) {
                FcFrRegister fcFrRegister = fcFrRegisterList.get(i);
                //如果存在相等的实收 删除集合中删除
                if (next.getId().equals(fcFrRegister.getId())) {
                    delRegisterIterator.remove();
                }
            }
        }
    }

    /**
     * 获取实收list
     *
     * @param frRegisterDetailList 实收登记明细
     * @param fcFrRegisterIdList   实收id集合
     * @param sourceBillNo         来源单据
     * @param isDelete             是否删除
     * @return
     */
    private List<FcFrRegister> getFcFrRegisters(List<FcFrRegisterDetail> frRegisterDetailList,
                                                List<Long> fcFrRegisterIdList, String sourceBillNo, boolean isDelete) {
        //如果删除则只取实收id 不传来源单据编号
        if (isDelete) {
            // When deleting, the full charge-off total of each register is needed, not just the
            // part charged off by the other source bills.
            sourceBillNo = null;
        }
        //获取实收id集合下的所有核销金额合
        List<FcFrRegisterDTO> fcFrRegisterDTOS = getFcFrRegisterDTOS(fcFrRegisterIdList, sourceBillNo, null);
        // Recomputes status and pending amount per register for a set of details. Delete mode adds
        // each detail's verification back to the register's not-written-off amount; otherwise the
        // verification is subtracted from it. The result holds one skeleton register (id, status,
        // pending amount) per register row found, including rows no detail matched, which keep
        // their stored values; it is empty when no register rows are found.
        List<FcFrRegister> frRegisterList = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcFrRegisterDTOS)) {
            for (int i = 0; i < frRegisterDetailList.size(); i++) {
                FcFrRegisterDetail fcFrRegisterDetail = frRegisterDetailList.get(i);
                fcFrRegisterDTOS.forEach(fcFrRegisterDTO -> {
                    if (fcFrRegisterDetail.getFrRegisterId().equals(fcFrRegisterDTO.getId())) {
                        //当前实收的核销金额
                        BigDecimal verificationMoney = fcFrRegisterDetail.getVerificationMoney();
                        //未核销金额
                        BigDecimal notWrittenOffAmount = fcFrRegisterDTO.getNotWrittenOffAmount();
                        //未核销金额为null时取实收金额
                        notWrittenOffAmount = notWrittenOffAmount == null ? fcFrRegisterDTO.getReceiptsMoney()
                                : notWrittenOffAmount;
                        BigDecimal unVerificationMoney = BigDecimal.ZERO;
                        if (isDelete) {
                            BigDecimal receiptsMoney = fcFrRegisterDTO.getReceiptsMoney();
                            // Delete example: receipts 1000 with 400 not written off; deleting a
                            // 600 detail gives 1000, so the register is not charged off and
                            // pending 1000, while deleting a 200 detail gives 600, partial,
                            // pending 600.
                            notWrittenOffAmount = verificationMoney.add(notWrittenOffAmount);
                            //核销金额+未核销金额 等于实收金额
                            if (BigDecimalUtils.equal(notWrittenOffAmount, receiptsMoney)) {
                                fcFrRegisterDTO
                                        .setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
                                notWrittenOffAmount = receiptsMoney;
                            } else {
                                //部分核销
                                fcFrRegisterDTO
                                        .setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
                                fcFrRegisterDTO.setNotWrittenOffAmount(notWrittenOffAmount);
                            }
                            fcFrRegisterDTO.setShouldUnVerificationMoney(notWrittenOffAmount);
                        } else {
                            String sourceBillType = fcFrRegisterDetail.getSourceBillType();
                            // A negative NORMAL_SALE verification is taken from the stored pending
                            // amount and does not update the not-written-off amount: pending 200
                            // and -100 give 300. Other details subtract from the not-written-off
                            // amount and store the result, so several details of one register
                            // accumulate: 1000 minus 300 then 700 ends at 0.
                            if (StringUtils.equals(sourceBillType, SourceBillTypeEnum.NORMAL_SALE.getCode())
                                    && BigDecimalUtils.lessThan(verificationMoney, BigDecimal.ZERO)) {
                                //不取negate
                                unVerificationMoney = fcFrRegisterDTO.getShouldUnVerificationMoney()
                                        .subtract(verificationMoney);
                            } else {
                                //未核销金额减去本次核销金额
                                unVerificationMoney = notWrittenOffAmount.subtract(verificationMoney);
                                fcFrRegisterDTO.setNotWrittenOffAmount(unVerificationMoney);
                            }

                            // Zero remaining means fully charged off; remaining equal to receipts
                            // means untouched and pending is reset to receipts; anything else is
                            // partial with the remainder pending.
                            if (BigDecimalUtils.equal(unVerificationMoney, BigDecimal.ZERO)) {
                                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
                                fcFrRegisterDTO.setShouldUnVerificationMoney(unVerificationMoney);
                            } else if (BigDecimalUtils.equal(unVerificationMoney,
                                    fcFrRegisterDTO.getReceiptsMoney())) {
                                fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
                                //待核销金额为实收金额
                                fcFrRegisterDTO.setShouldUnVerificationMoney(fcFrRegisterDTO.getReceiptsMoney());
                            } else {
                                fcFrRegisterDTO
                                        .setChargeOffStatus(ChargeOffStatusEnum.PART_CHARGE_OFF.getCode());
                                fcFrRegisterDTO.setShouldUnVerificationMoney(unVerificationMoney);
                            }
                        }
                    }
                });
            }
            fcFrRegisterDTOS.forEach(fcFrRegisterDTO -> {
                //只更新核销状态与待核销金额
                FcFrRegister fcFrRegister = new FcFrRegister();
                fcFrRegister.setId(fcFrRegisterDTO.getId());
                fcFrRegister.setChargeOffStatus(fcFrRegisterDTO.getChargeOffStatus());
                fcFrRegister.setShouldUnVerificationMoney(fcFrRegisterDTO.getShouldUnVerificationMoney());
                frRegisterList.add(fcFrRegister);
            });
        }
        return frRegisterList;
    }

    /**
     * 获取核销的总金额
     *
     * @param fcFrRegisterIdList 实收id集合
     * @param sourceBillNo       来源单据编号
     * @param sourceBillNoList   来源单据编号
     * @return
     */
    private List<FcFrRegisterDTO> getFcFrRegisterDTOS(List<Long> fcFrRegisterIdList, String sourceBillNo,
                                                      List<String> sourceBillNoList) {
        // Derives each register's not-written-off amount as receipts minus the charge-off sum
        // returned by the detail service, filtered by the source bill list when no single number
        // is given and the list is non-empty, otherwise by the single number, which may be null.
        // Example: receipts 1000 with 350 written off gives 650; a register with no charge-off sum
        // gives its full receipts. Returns null when none of the ids load a register.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        //获取实收集合总跟随核销金额
        if (StringUtil.isEmpty(sourceBillNo) && CollUtil.isNotEmpty(sourceBillNoList)) {
            fcFrRegisterDTOS = fcFrRegisterDetailService.queryWrittenOffAmount(fcFrRegisterIdList, sourceBillNoList);
        } else {
            //获取实收集合总跟随核销金额
            fcFrRegisterDTOS = fcFrRegisterDetailService.queryWrittenOffAmount(fcFrRegisterIdList, sourceBillNo);
        }
        List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcFrRegisterIdList)) {
            //实收详情
            fcFrRegisterList = fcFrRegisterService.listByRegisterIds(fcFrRegisterIdList);
        }
        //未跟随核销的取出收款金额
        if (CollUtil.isEmpty(fcFrRegisterDTOS)) {
            // With no sums at all, the plain register copies are used as the sum rows, so each one
            // is matched against itself below.
            fcFrRegisterDTOS = BeanConvertUtil.convertList(fcFrRegisterList, FcFrRegisterDTO.class);
        }
        if (CollUtil.isEmpty(fcFrRegisterList)) {
            return null;
        }

        //包含未跟随核销，因为可以存在一个实收有的有销售跟有的无
        Iterator<FcFrRegister> registerIterator = fcFrRegisterList.iterator();
        while (registerIterator.hasNext()) {
            FcFrRegister fcFrRegister = registerIterator.next();
            for (int j = 0; j < fcFrRegisterDTOS.size(); j++) {
                FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOS.get(j);
                //相等说明该实收存在跟随核销
                if (fcFrRegister.getId().equals(fcFrRegisterDTO.getId())) {
                    // 跟随核销
                    BigDecimal writtenOffAmount = fcFrRegisterDTO.getWrittenOffAmount();
                    writtenOffAmount = writtenOffAmount == null ? BigDecimal.ZERO : writtenOffAmount;
                    // The sum is read before the register's fields are copied over the row, then
                    // the register is dropped from the iterator so only registers without any sum
                    // remain for the block below.
                    BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterDTO);
                    //实收金额
                    BigDecimal receiptsMoney = fcFrRegister.getReceiptsMoney();
                    //未核销金额等于实收金额减去跟随金额
                    fcFrRegisterDTO.setNotWrittenOffAmount(receiptsMoney.subtract(writtenOffAmount));
                    // 处理完了该fc_fr_register删除掉
                    registerIterator.remove();
                }
            }
        }
        if (CollUtil.isNotEmpty(fcFrRegisterList)) {
            List<FcFrRegisterDTO> registerDTOS = BeanConvertUtil.convertList(fcFrRegisterList, FcFrRegisterDTO.class);
            //未跟随销售单 未核销金额等于收款金额
            registerDTOS.forEach(fcFrRegisterDTO -> fcFrRegisterDTO.setNotWrittenOffAmount(fcFrRegisterDTO.getReceiptsMoney()));
            fcFrRegisterDTOS.addAll(registerDTOS);
        }
        return fcFrRegisterDTOS;
    }

    /**
     * 获取核销的总金额
     *
     * @param fcFrRegisterIdList   实收id集合
     * @param fcFrRegisterDTOList  实收数据
     * @param sourceBillNo      来源单据编号
     * @return
     */
    private List<FcFrRegisterDTO> getFcFrRegisterDTOList(List<Long> fcFrRegisterIdList, List<FcFrRegisterDTO> fcFrRegisterDTOList,
                                                         String sourceBillNo) {
        // Same derivation as getFcFrRegisterDTOS but starting from the caller's DTOs instead of a
        // database load, filtered by a single source bill number. Matched DTOs are removed from
        // the given list, and the ones left are appended with their receipts as not-written-off;
        // that list is the shallow copy made in getAvailableAmountList.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = new ArrayList<>();
        //获取实收集合总跟随核销金额
        fcFrRegisterDTOS = fcFrRegisterDetailService.queryWrittenOffAmount(fcFrRegisterIdList, sourceBillNo);
        //未跟随核销的取出收款金额
        if (CollUtil.isEmpty(fcFrRegisterDTOS)) {
            fcFrRegisterDTOS = fcFrRegisterDTOList;
        }
        if (CollUtil.isEmpty(fcFrRegisterDTOList)) {
            return null;
        }

        //包含未跟随核销，因为可以存在一个实收有的有销售跟有的无
        Iterator<FcFrRegisterDTO> registerIterator = fcFrRegisterDTOList.iterator();
        while (registerIterator.hasNext()) {
            FcFrRegisterDTO fcFrRegister = registerIterator.next();
            for (int j = 0; j < fcFrRegisterDTOS.size(); j++) {
                FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOS.get(j);
                //相等说明该实收存在跟随核销
                if (fcFrRegister.getId().equals(fcFrRegisterDTO.getId())) {
                    // 跟随核销
                    BigDecimal writtenOffAmount = fcFrRegisterDTO.getWrittenOffAmount();
                    writtenOffAmount = writtenOffAmount == null ? BigDecimal.ZERO : writtenOffAmount;
                    BeanConvertUtil.copyProperties(fcFrRegister, fcFrRegisterDTO);
                    //实收金额
                    BigDecimal receiptsMoney = fcFrRegister.getReceiptsMoney();
                    //未核销金额等于实收金额减去跟随金额
                    fcFrRegisterDTO.setNotWrittenOffAmount(receiptsMoney.subtract(writtenOffAmount));
                    // 处理完了该fc_fr_register删除掉
                    registerIterator.remove();
                }
            }
        }
        if (CollUtil.isNotEmpty(fcFrRegisterDTOList)) {
            // notWrittenOffAmount is set on the DTO objects themselves, which are the caller's
            // objects.
            List<FcFrRegisterDTO> registerDTOS = fcFrRegisterDTOList;
            //未跟随销售单 未核销金额等于收款金额
            registerDTOS.forEach(fcFrRegisterDTO -> fcFrRegisterDTO.setNotWrittenOffAmount(fcFrRegisterDTO.getReceiptsMoney()));
            fcFrRegisterDTOS.addAll(registerDTOS);
        }
        return fcFrRegisterDTOS;
    }

    /**
     * 获取明细list
     *
     * @param detailDTOList 详情
     * @param isOnAccount   是否转余额
     * @return
     */
    private List<FcFrRegisterDetail> getFcFrRegisterDetails(List<FcFrRegisterDetailDTO> detailDTOList,
                                                            Boolean isOnAccount) {
        //插入的明细
        List<FcFrRegisterDetail> insertFrRegisterDetailList = new ArrayList<>();
        //更新的明细
        List<FcFrRegisterDetail> updateFrRegisterDetailList = new ArrayList<>();
        //核销明细
        List<FcFrRegisterDetail> frRegisterDetailList = new ArrayList<>();
        //实收登记
        FcFrRegister frRegister = fcFrRegisterService.getById(detailDTOList.get(0).getFrRegisterId());
        // Converts the request details into rows to save, new rows first and then updates.
        // Customer id, code and name on every new row come from the register of the first detail.
        // A detail with a register id but no detail id is new and gets a generated id and insert
        // base values; one with both ids is an update; one without a register id is dropped.
        detailDTOList.forEach(detailDTO -> {
            //detailId为空代表新增 不为空代表更新
            if (ObjectUtil.isNotNull(detailDTO.getFrRegisterId()) && ObjectUtil.isNull(detailDTO.getDetailId())) {
                FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
                BeanConvertUtil.copyProperties(detailDTO, fcFrRegisterDetail);
                fcFrRegisterDetail.setId(idGenerator.generateId(FcFrRegisterDetail.class));
                fcFrRegisterDetail.setCusCustomerId(frRegister.getSettlementId());
                fcFrRegisterDetail.setCusCustomerCode(frRegister.getSettlementNo());
                fcFrRegisterDetail.setCusCustomerName(frRegister.getSettlement());
                fcFrRegisterDetail.setSettlementType(detailDTO.getSettlementType());
                // The refund type is set only for source types in SOURCE_BILL_TYPE_LIST;
                // isOnAccount is unboxed there, and chargeOffFrRegister defaults null to false
                // before passing it.
                String sourceType = fcFrRegisterDetail.getSourceType();
                //跟单据类型有关系
                if (SOURCE_BILL_TYPE_LIST.contains(sourceType)) {
                    //转余额或退货退款
                    if (isOnAccount) {
                        fcFrRegisterDetail.setRefundType(FrRefundTypeEnum.ON_ACCOUNT.getCode());
                    } else {
                        fcFrRegisterDetail.setRefundType(FrRefundTypeEnum.RETURN_MONEY.getCode());
                    }
                }
                //插入基本信息
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);
                insertFrRegisterDetailList.add(fcFrRegisterDetail);
            } else if (ObjectUtil.isNotNull(detailDTO.getFrRegisterId()) && ObjectUtil.isNotNull(detailDTO.getDetailId())) {
                FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
                BeanConvertUtil.copyProperties(detailDTO, fcFrRegisterDetail);
                //更新数据
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcFrRegisterDetail);
                updateFrRegisterDetailList.add(fcFrRegisterDetail);
            }
        });
        frRegisterDetailList.addAll(insertFrRegisterDetailList);
        frRegisterDetailList.addAll(updateFrRegisterDetailList);
        return frRegisterDetailList;
    }

    /**
     * 获取可用金额
     *
     * @param fcFrRegisterIdList 实收id
     * @param sourceBillNo       来源单据编号
     */
    public List<FcAccountAmountVO> getFcAccountAmountVOS(List<Long> fcFrRegisterIdList, String sourceBillNo) {
        // Public entry that passes no source bill list, so only the single source bill number, or
        // no bill filter, applies.
        return getFcAccountAmountVOS(null,fcFrRegisterIdList, sourceBillNo);

    }

    /**
     * 获取可用金额
     *
     * @param sourceBillNoList   来源单据编号集合
     * @param fcFrRegisterIdList 实收id
     * @param sourceBillNo       来源单据编号
     */
    private List<FcAccountAmountVO> getFcAccountAmountVOS(List<String> sourceBillNoList, List<Long> fcFrRegisterIdList, String sourceBillNo) {
        // A non-empty single source bill number takes precedence; the list is only used when it is
        // empty.
        List<FcAccountAmountVO> fcAccountAmountVOList = new ArrayList<>();
        //获取资金池可用金额
        if (StringUtil.isEmpty(sourceBillNo)) {
            fcAccountAmountVOList = getAvailableAmount(fcFrRegisterIdList, null, sourceBillNoList);
        } else {
            fcAccountAmountVOList = getAvailableAmount(fcFrRegisterIdList, sourceBillNo, null);
        }

        return fcAccountAmountVOList;
    }

    /**
     * 查询实收登记和核销明细
     *
     * @param sourceBillNo 来源单据编号
     */
    public List<FcFrRegisterDTO> queryFrRegisterDetail(String sourceBillNo) {
        // Lists registers with their verification for one source bill. An empty or null result is
        // returned as is. Available amounts come from setAvailableAmount, so only registers with a
        // pool row are returned, and each returned copy gets the verification amount of the
        // queried row with the same id.
        List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterService.queryFrRegisterDetail(sourceBillNo);
        if (CollUtil.isEmpty(fcFrRegisterDTOList)) {
            return fcFrRegisterDTOList;
        }

        List<FcFrRegisterDTO> fcFrRegisterDTOs = setAvailableAmount(null, sourceBillNo, fcFrRegisterDTOList, null);

        fcFrRegisterDTOList.forEach(fcFrRegisterDTO ->
                fcFrRegisterDTOs.forEach(fcFrRegisterDTO1 -> {
                    if (fcFrRegisterDTO.getId().equals(fcFrRegisterDTO1.getId())) {
                        fcFrRegisterDTO1.setVerificationMoney(fcFrRegisterDTO.getVerificationMoney());
                    }
                })
        );
        return fcFrRegisterDTOs;
    }

    /**
     * 自动保存实收和核销
     *
     * @param fcFrRegisterDTOList 参数
     */
    public List<FcFrRegister> autoSaveFrRegister(List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        //实收表集合
        List<FcFrRegister> fcFrRegisterInsertList = new ArrayList<>();
        //核销明细集合
        List<FcFrRegisterDetail> frRegisterDetailInsertList = new ArrayList<>();
        // Saves after-sales refunds as registers fully charged off at creation, one detail per
        // DTO. Order matters: getFrRegister writes each new register id back into its DTO, and
        // changeDTOToModel then uses those ids for attachments and log entries. Because the DTO
        // detail lists are emptied first, the only details saved are the ones getFrRegister
        // builds.
        fcFrRegisterDTOList.forEach(frRegisterDTO -> {
            //实收明细对象
            List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = new ArrayList<>();
            //明细对象为空
            frRegisterDTO.setFrRegisterDetailDTOList(frRegisterDetailDTOList);
        });
        //获取实收
        getFrRegister(fcFrRegisterDTOList, fcFrRegisterInsertList, frRegisterDetailInsertList);
        //附件表信息
        List<FcRegisterFile> fcRegisterFileInsertList = new ArrayList<>();
        //复制属性
        changeDTOToModel(fcFrRegisterDTOList, fcRegisterFileInsertList, frRegisterDetailInsertList);
        //调用service方法
        fcFrRegisterService.autoSaveFrRegister(fcFrRegisterInsertList, fcRegisterFileInsertList, frRegisterDetailInsertList);
        return fcFrRegisterInsertList;
    }

    /**
     * 复制属性，将接收的DTO转化为model对象
     *
     * @param fcFrRegisterDTOList         接收DTO
     * @param fcRegisterFileInsertList    附件信息
     * @param frRegisterDetailInsertList  核销明细
     */
    private void changeDTOToModel(List<FcFrRegisterDTO> fcFrRegisterDTOList,
                                  List<FcRegisterFile> fcRegisterFileInsertList,
                                  List<FcFrRegisterDetail> frRegisterDetailInsertList) {
        // Uses each DTO's id as the parent of its details and attachments and as the log id, so it
        // must run after getFrRegister has written the new register ids into the DTOs.
        fcFrRegisterDTOList.forEach(frRegisterDTO -> {
            //售后单id
            Long salesReturnId = frRegisterDTO.getId();
            //明细集合
            List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = frRegisterDTO.getFrRegisterDetailDTOList();
            if (CollUtil.isNotEmpty(frRegisterDetailDTOList)) {
                //处理实收登记明细
                List<FcFrRegisterDetail> fcFrRegisterDetails = initFcFrRegisterDetail(salesReturnId, frRegisterDetailDTOList);
                frRegisterDetailInsertList.addAll(fcFrRegisterDetails);
            }
            List<FcRegisterFileDTO> frRegisterFileDTOList = frRegisterDTO.getFrRegisterFileDTOList();
            if (CollUtil.isNotEmpty(frRegisterFileDTOList)) {
                //tomodel
                List<FcRegisterFile> fcRegisterFileList = BeanConvertUtil.convertList(frRegisterFileDTOList,
                        FcRegisterFile.class);
                //处理附件
                dealFcRegisterFile(fcRegisterFileInsertList, fcRegisterFileList, salesReturnId);
            }
            //插入日志
            InnerLog.addLog(frRegisterDTO.getId(), "实收登记--保存并自动核销", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "保存并自动核销");
        });
    }

    /**
     * 复制属性，将接收的DTO转化为model对象
     *
     * @param fcFrRegisterDTOList               接收DTO
     * @param fcFrRegisterInsertList            实收登记账户
     * @param fcRegisterFileInsertList    附件信息
     * @param frRegisterDetailInsertList  核销明细
     */
    private void changeDTOToModel(List<FcFrRegisterDTO> fcFrRegisterDTOList,
                                  List<FcFrRegister> fcFrRegisterInsertList,
                                  List<FcRegisterFile> fcRegisterFileInsertList,
                                  List<FcFrRegisterDetail> frRegisterDetailInsertList) {
        // Every DTO becomes a new register through initFcFregister, regardless of any id it
        // carried; its details and attachments are tied to that new id before the log entry.
        fcFrRegisterDTOList.forEach(frRegisterDTO -> {
            //实收登记单
            FcFrRegister fcFrRegister = new FcFrRegister();
            //复制接收属性
            BeanConvertUtil.copyProperties(frRegisterDTO, fcFrRegister);
            //初始化账户登记
            initFcFregister(fcFrRegister);
            //实收集合
            fcFrRegisterInsertList.add(fcFrRegister);
            //明细集合
            List<FcFrRegisterDetailDTO> frRegisterDetailDTOList = frRegisterDTO.getFrRegisterDetailDTOList();
            if (CollUtil.isNotEmpty(frRegisterDetailDTOList)) {
                //处理实收登记明细
                List<FcFrRegisterDetail> fcFrRegisterDetails = initFcFrRegisterDetail(fcFrRegister, frRegisterDetailDTOList);
                frRegisterDetailInsertList.addAll(fcFrRegisterDetails);
            }
            List<FcRegisterFileDTO> frRegisterFileDTOList = frRegisterDTO.getFrRegisterFileDTOList();
            if (CollUtil.isNotEmpty(frRegisterFileDTOList)) {
                //tomodel
                List<FcRegisterFile> fcRegisterFileList = BeanConvertUtil.convertList(frRegisterFileDTOList,
                        FcRegisterFile.class);
                //处理附件
                dealFcRegisterFile(fcRegisterFileInsertList, fcRegisterFileList, fcFrRegister);
            }
            //插入日志
            InnerLog.addLog(fcFrRegister.getId(), "实收登记--保存并自动核销", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "保存并自动核销");
        });

    }

    /**
     * 获取实收信息
     *
     * @param fcFrRegisterDTOList        实收参数
     * @param fcFrRegisterInsertList     实收信息
     * @param frRegisterDetailInsertList 核销明细
     */
    private void getFrRegister(List<FcFrRegisterDTO> fcFrRegisterDTOList, List<FcFrRegister> fcFrRegisterInsertList,
                               List<FcFrRegisterDetail> frRegisterDetailInsertList) {
        // Each DTO yields one register and one detail that charges off its whole receipts amount,
        // so the register starts CHARGED_OFF with nothing pending: receipts -500 gives a detail
        // verifying -500. Insert base values are filled before the DTO copy and again in
        // initFcFregister, whose generated id replaces the one set just before it.
        for (int i = 0; i < fcFrRegisterDTOList.size(); i++) {
            FcFrRegisterDTO fcFrRegisterDTO = fcFrRegisterDTOList.get(i);
            //实收登记单
            FcFrRegister fcFrRegister = new FcFrRegister();
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
            //复制属性
            BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcFrRegister);
            //雪花id
            fcFrRegister.setId(idGenerator.generateId(FcFrRegister.class));
            //初始化账户登记
            initFcFregister(fcFrRegister);
            // The new id is written back into the DTO so changeDTOToModel links attachments and
            // logs to the saved register.
            fcFrRegisterDTO.setId(fcFrRegister.getId());
            //初始化核销状态、待核销金额
            fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
            fcFrRegister.setShouldUnVerificationMoney(BigDecimal.ZERO);
            //核销明细对象
            FcFrRegisterDetail registerDetail = new FcFrRegisterDetail();
            //初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(registerDetail);
            registerDetail.setId(idGenerator.generateId(FcFrRegisterDetail.class));
            //关联实收id
            registerDetail.setFrRegisterId(fcFrRegister.getId());
            registerDetail.setSettlementType(fcFrRegisterDTO.getSettlementType());
            //核销金额取收款金额
            registerDetail.setVerificationMoney(fcFrRegisterDTO.getReceiptsMoney());
            //客户id
            registerDetail.setCusCustomerId(fcFrRegisterDTO.getSettlementId());
            //客户编码
            registerDetail.setCusCustomerCode(fcFrRegisterDTO.getSettlementNo());
            //客户名称
            registerDetail.setCusCustomerName(fcFrRegisterDTO.getSettlement());
            //结算类别
            registerDetail.setSettlementType(fcFrRegisterDTO.getSettlementType());
            //订单id
            registerDetail.setOrderInfoId(fcFrRegisterDTO.getOrderInfoId());
            //订单编号
            registerDetail.setOrderInfoNo(fcFrRegisterDTO.getOrderInfoNo());
            //来源单据id
            registerDetail.setSourceBillId(fcFrRegisterDTO.getSourceBillId());
            //来源单据No
            registerDetail.setSourceBillNo(fcFrRegisterDTO.getSourceBillNo());
            //来源单据类型
            registerDetail.setSourceBillType(fcFrRegisterDTO.getSourceType());
            //退款类型：退货退款
            registerDetail.setRefundType(FrRefundTypeEnum.RETURN_MONEY.getCode());
            //备注
            registerDetail.setRemark(fcFrRegisterDTO.getRemark());
            // A DTO whose source bill type is one of the five after-sales codes gives its detail
            // the RETURN_REFUND source type; other types are copied unchanged. The detail's source
            // bill type, by contrast, comes from the DTO's sourceType field.
            List<String> sourceBillType = getSalesReturnType();
            //来源单据类型
            if (sourceBillType.contains(fcFrRegisterDTO.getSourceBillType())) {
                registerDetail.setSourceType(SourceBillEnum.RETURN_REFUND.getCode());
            } else {
                //来源单据类型
                registerDetail.setSourceType(fcFrRegisterDTO.getSourceBillType());
            }
            fcFrRegisterInsertList.add(fcFrRegister);
            frRegisterDetailInsertList.add(registerDetail);
        }
    }

    /**
     * Builds a new list on every call; getFrRegister calls it once per DTO.
     */
    private List<String> getSalesReturnType() {
        List<String> sourceBillType = new ArrayList<>();
        sourceBillType.add(FrSourceBillTypeEnum.RETURN_REFUND.getCode());
        sourceBillType.add(FrSourceBillTypeEnum.EXCHANGE.getCode());
        sourceBillType.add(FrSourceBillTypeEnum.REPLENISHMENT_GOODS.getCode());
        sourceBillType.add(FrSourceBillTypeEnum.RETURN_MONEY.getCode());
        sourceBillType.add(FrSourceBillTypeEnum.ONLY_REFUND.getCode());
        return sourceBillType;
    }

    /**
     * 根据实收ids查询实收明细
     *
     * @param ids 实收id集合
     * @return
     */
    public List<FcFrRegisterDetail> queryDetailByIds(List<Long> ids) {
        return fcFrRegisterDetailService.queryByFrRegisterIds(ids);
    }

    /**
     * 校验实收付款人与流水上的是否一致
     *
     * @param flowPayer 流水上的付款人
     * @param payer 实收上的付款人
     * @return 不一致时返回true
     */
    public boolean checkPayerAndFlowPayer(String flowPayer, String payer) {
        // Returns true only when the flow payer is non-empty, contains an asterisk, and the
        // register payer does not end with the text after the last asterisk; a flow payer without
        // an asterisk always gives false. A closing parenthesis drops the final character:
        // "(A*BC)" yields "BC", so payer "XBC" gives false and "XBD" gives true. payer must be
        // non-null on that path.
        if (!StringUtil.isEmpty(flowPayer) && flowPayer.contains("*")) {
            //实收上的付款人必须要加上对应后缀
            int indexOf = flowPayer.lastIndexOf("*");
            //去括号
            if (flowPayer.contains(")")) {
                flowPayer = flowPayer.substring(indexOf + 1, flowPayer.length() - 1);
            } else {
                flowPayer = flowPayer.substring(indexOf + 1, flowPayer.length());
            }
            //不满足后缀
            if(!payer.endsWith(flowPayer)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据实收id集合更新付款人
     *
     * @param ids          实收登记id集合
     * @param payer        付款人
     */
    @LogAnnotation
    public void updatePayerByIds(List<Long> ids, String payer) {
        //获取当前登录人
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Changes the payer on registers that all share one settlement id. The payer is normalized
        // first; then the ids, bill numbers, payer, pre-receipt ids and numbers and the user go to
        // one service call, followed by a field-level operate log and an inner log per register.
        Assert.notNull(userInfo, "当前登录人获取失败");
        List<FcFrRegister> fcFrRegisterList = queryByIds(ids);
        //预收实收ids
        List<Long> preFrRegisterIds = new ArrayList<>();
        //预收实收nos
        List<String> preFrRegisterNos = new ArrayList<>();
        //处理付款人名称
        payer = StringUtil.registerProcessPayerName(payer);
        List<String> registerNos = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcFrRegisterList)) {
            registerNos = fcFrRegisterList.stream().map(fcFrRegister -> fcFrRegister.getBillNo())
                    .collect(Collectors.toList());
            FcFrRegister fcFrRegister = fcFrRegisterList.get(0);
            // 查询结果按照 settlementId客户id 分组
            Map<Long, List<FcFrRegister>> collect = fcFrRegisterList.stream().collect(Collectors.groupingBy
                    (FcFrRegister::getSettlementId
            ));
            // Collectors.groupingBy rejects a null settlement id with NullPointerException;
            // registers of two different customers fail the assertion, and an empty lookup skips
            // the check.
            Assert.isTrue(collect.size() == 1, "结算对象必须一致");
        }
        for (FcFrRegister fcFrRegister : fcFrRegisterList) {
            //来源单据类型
            String sourceBillType = fcFrRegister.getSourceBillType();
            // For registers created from a pre-receipt, the source id is collected and the
            // register's own bill number is added to the pre-receipt numbers; the pre-receipts'
            // own numbers are appended below.
            if (StringUtils.equals(sourceBillType, SourceBillEnum.PR_REGISTER.getCode())) {
                preFrRegisterIds.add(fcFrRegister.getSourceBillId());
                preFrRegisterNos.add(fcFrRegister.getBillNo());
            }
        }
        //如果有预收实收
        if (CollUtil.isNotEmpty(preFrRegisterIds)) {
            List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(preFrRegisterIds);
            for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
                preFrRegisterNos.add(fcPreFrRegister.getBillNo());
            }
        }
        //更新本地实收
        fcFrRegisterService.updatePayerByIds(ids, registerNos, payer, preFrRegisterIds, preFrRegisterNos, userInfo);
        // The before value is taken from the entities loaded before the update, and the after
        // value is the normalized payer.
        for (FcFrRegister fcFrRegister : fcFrRegisterList) {
            // 日志拼接
            OperateLogDto operateLogDto = new OperateLogDto();
            // 数据库表名
            operateLogDto.setTableName("fc_fr_register");
            operateLogDto.setOperateTableDesc("实收登记");
            // 数据库字段名字
            operateLogDto.setOperateColumn("payer");
            // 数据库字段的描述名字
            operateLogDto.setOperateColumnDesc("付款人");
            // 来源单据id
            operateLogDto.setOperateId(fcFrRegister.getId());
            // 操作类型编码
            operateLogDto.setOperateTypeCode("UPDATE");
            // 主表更改
            operateLogDto.setOperateTypeDesc("主表更改");
            // 修改前后的值
            operateLogDto.setBeforeUpdateValue(fcFrRegister.getPayer());
            operateLogDto.setBeforeUpdateValueDesc(fcFrRegister.getPayer());
            operateLogDto.setAfterUpdateValue(payer);
            operateLogDto.setAfterUpdateValueDesc(payer);
            bizLogWrapperService.saveBizLog(fcFrRegister.getClass(), operateLogDto);
        }
        // One log per requested id, including ids that matched no register.
        for (Long id : ids) {
            InnerLog.addLog(id, "更改付款人", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "更改付款人");
        }
    }

    /**
     * 根据实收ids获取实收明细
     *
     * @param frRegisterIds 参数
     */
    public List<FcFrRegisterDetail> queryRegisterDetailByRegisterIds(List<Long> frRegisterIds) {
        // Same result as queryDetailByIds; both delegate to queryByFrRegisterIds.
        return fcFrRegisterDetailService.queryByFrRegisterIds(frRegisterIds);
    }

    /**
     * 保存实收并同步生成账户流水
     *
     * @param fcFrRegisterDTOList 实收参数
     */
    public List<FcFrRegister> saveFrRegistersAndAccountFtp(List<FcFrRegisterDTO> fcFrRegisterDTOList) {
        // Builds confirmed registers with generated ids and new bill numbers for online payments,
        // then generateAccountFtp creates their flows and saves the registers only after the pool
        // accepted them, so a failed flow creation throws before any register is saved.
        List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
        for (FcFrRegisterDTO fcFrRegisterDTO : fcFrRegisterDTOList) {
            FcFrRegister fcFrRegister = new FcFrRegister();
            BeanConvertUtil.copyProperties(fcFrRegisterDTO, fcFrRegister);
            // 初始化基本信息
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
            // 雪花id
            fcFrRegister.setId(idGenerator.generateId(FcFrRegister.class));
            // 确认
            fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
            String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
            // 单据编号
            fcFrRegister.setBillNo(billNo);
            fcFrRegisterList.add(fcFrRegister);
            InnerLog.addLog(fcFrRegister.getId(), "订单在线支付生成实收", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null,
                    "保存");
        }
        //批量生成账户流水
        generateAccountFtp(fcFrRegisterList);
        return fcFrRegisterList;
    }

    /**
     * 根据支付流水号列表查询实收登记
     * @param queryByPayNoList
     * @return
     */
    public List<FcFrRegister> queryByPayNoList(List<FcFrRegisterDTO> queryByPayNoList) {
        return fcFrRegisterService.queryByPayNoList(queryByPayNoList);
    }
}
