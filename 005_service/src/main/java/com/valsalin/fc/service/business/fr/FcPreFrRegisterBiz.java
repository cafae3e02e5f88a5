/*
 * Runs the lifecycle of pre-registered receipt records (FcPreFrRegister) and turns claimed ones
 * into receipt records (FcFrRegister). A record is created UNCHECKED by manual entry or template
 * import, confirmed to UNCLAIMED, then claimed against a customer or supplier. Claiming builds one
 * receipt per record, moves its attachments to that receipt, posts positive account flow entries
 * through FcAccountFtpBiz and saves everything through one FcPreFrRegisterService call. Cancelling
 * a claim posts negated flow entries and hands the records and their receipts back to the service.
 * Each batch operation asserts the status of every loaded row before it changes any, and system
 * config values read from SynTableRedisRepository control listing, payer checks and the claim-time
 * window.
 */
package com.valsalin.fc.service.business.fr;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.api.model.vo.fr.FcPreFrRegisterVO;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcPreFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcPreFrRegisterPageDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.ChargeOffStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.PreFrAdvanceSourceEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.constant.IntersectionOrUnionConstant;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.ParameterColumnHandler;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; its only non-injected state is the static COLUMN_LIST, so concurrent
 * requests share nothing mutable here.
 */
@Service
public class FcPreFrRegisterBiz {

    @Autowired
    FcPreFrRegisterService fcPreFrRegisterService;

    @Autowired
    FcRegisterFileService fcRegisterFileService;

    @Autowired
    FcFrRegisterService fcFrRegisterService;

    @Autowired
    FcFrRegisterDetailService fcFrRegisterDetailService;

    @Autowired
    MdmAdapter mdmAdapter;

    @Autowired
    CusAdapter cusAdapter;

    @Autowired
    FcAccountFtpBiz fcAccountFtpBiz;

    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Issues new primary keys per entity class; used for new pre-registers, receipts and
     * attachment rows alike.
     */
    @Autowired
    IdSequenceGenerator idSequence;

    /**
     * Supplies bill numbers from a sequence key and prefix: "preFrBillNo"/"YSS" for pre-registers
     * and "frBillNo"/"SS" for receipts.
     */
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Source of every system config value read in this class, including the display accounts, the
     * claim-time window and the payer checks.
     */
    @Autowired
    private SynTableRedisRepository synTableRedisRepository;

    /**
     * Built once when the class loads; these DTO property names are handed to
     * ParameterColumnHandler.convertParameter before each page query.
     */
    private static final List<String> COLUMN_LIST = getColumnList();

    /**
     * Pages pre-registers for the listing screen, but only when the display-account config is set.
     * With no config the Page built from pageNum/pageSize comes back without running any query, so
     * the caller gets no records.
     */
    public Page<FcPreFrRegister> queryFcFrRegisterPage(FcPreFrRegisterPageDTO fcPreFrRegisterPageDTO) {
        //参数处理
        ParameterColumnHandler.convertParameter(fcPreFrRegisterPageDTO, COLUMN_LIST);
        // The Page is built before any condition so the same object can be returned unqueried on
        // the no-config path.
        Page<FcPreFrRegister> page = new Page<>(fcPreFrRegisterPageDTO.getPageNum(), fcPreFrRegisterPageDTO.getPageSize());
        LambdaQueryWrapper<FcPreFrRegister> wrapper = new LambdaQueryWrapper<>();

        //配置项设置显示预登记信息的指定账户：显示指定账户上的预登记单
        String displayAccounts = synTableRedisRepository.getSystemConfigValue("MALL_FC_PRE_FR_REGISTER_DISPLAY_BY_ACCOUNT");
        // A null, empty or whitespace-only config value skips the whole query.
        if (StringUtils.isNotBlank(displayAccounts)) {
            // Entries are taken exactly as split, with no trimming: "A,B" gives ["A","B"].
            String[] displayAccountList = displayAccounts.split(",");
            // The guard matters because a non-blank value such as "," splits to an empty array; in
            // that case no account filter is added and every account is listed.
            wrapper.in(ArrayUtil.isNotEmpty(displayAccountList), FcPreFrRegister::getAccount, displayAccountList);
            // Each filter is added only when its input is present, but the status filter always
            // applies, so only UNCLAIMED and UNCHECKED rows are ever listed here and claimed ones
            // never appear.
            wrapper.in(CollUtil.isNotEmpty(fcPreFrRegisterPageDTO.getReceiptsWay()), FcPreFrRegister::getReceiptsWay, fcPreFrRegisterPageDTO.getReceiptsWay())
                    .in(CollUtil.isNotEmpty(fcPreFrRegisterPageDTO.getAdvanceSource()), FcPreFrRegister::getAdvanceSource, fcPreFrRegisterPageDTO.getAdvanceSource())
                    .ge(ObjectUtil.isNotNull(fcPreFrRegisterPageDTO.getReceiptsTimeStart()), FcPreFrRegister::getReceiptsTime, fcPreFrRegisterPageDTO.getReceiptsTimeStart())
                    .le(ObjectUtil.isNotNull(fcPreFrRegisterPageDTO.getReceiptsTimeEnd()), FcPreFrRegister::getReceiptsTime, fcPreFrRegisterPageDTO.getReceiptsTimeEnd())
                    .in(FcPreFrRegister::getStatus, Arrays.asList(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue(),
                            FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue()));
            if (CollUtil.isNotEmpty(fcPreFrRegisterPageDTO.getBillNoList())) {
                // With the INTERSECTION value, each bill number becomes a LIKE test. The tests are
                // OR-ed inside a nested and() group, so they stay bracketed and do not loosen the
                // other AND conditions.
                if (ObjectUtil.equals(fcPreFrRegisterPageDTO.getBillNoIsUnion(), IntersectionOrUnionConstant.INTERSECTION)) {
                    wrapper.and(innerWrapper -> {
                        for (String billNo : fcPreFrRegisterPageDTO.getBillNoList()) {
                            innerWrapper.or().like(FcPreFrRegister::getBillNo, billNo);
                        }
                    });
                } else if (ObjectUtil.equals(fcPreFrRegisterPageDTO.getBillNoIsUnion(), IntersectionOrUnionConstant.UNION)) {
                    // With the UNION value the numbers must match exactly through IN; any other
                    // flag value adds no bill-number filter at all.
                    wrapper.in(FcPreFrRegister::getBillNo, fcPreFrRegisterPageDTO.getBillNoList());
                }
            }
            if (CollUtil.isNotEmpty(fcPreFrRegisterPageDTO.getPaySerialNoList())) {
                // Pay serial numbers follow the same two modes as bill numbers: grouped OR of LIKE
                // tests for INTERSECTION, exact IN for UNION, nothing otherwise.
                if (ObjectUtil.equals(fcPreFrRegisterPageDTO.getPaySerialNoIsUnion(), IntersectionOrUnionConstant.INTERSECTION)) {
                    wrapper.and(innerWrapper -> {
                        for (String paySerialNo : fcPreFrRegisterPageDTO.getPaySerialNoList()) {
                            innerWrapper.or().like(FcPreFrRegister::getPaySerialNo, paySerialNo);
                        }
                    });
                } else if (ObjectUtil.equals(fcPreFrRegisterPageDTO.getPaySerialNoIsUnion(), IntersectionOrUnionConstant.UNION)) {
                    wrapper.in(FcPreFrRegister::getPaySerialNo, fcPreFrRegisterPageDTO.getPaySerialNoList());
                }
            }
            // MyBatis-Plus runs the count and the paged select and fills the same Page object.
            return fcPreFrRegisterService.page(page, wrapper);
        }
        //未设置显示账户时仅返回空结果
        return page;
    }

    /**
     * A null id means insert; otherwise the stored row is loaded and updated. Validation runs
     * after the entity is prepared but before anything is written, so a failed assertion leaves
     * the database untouched.
     */
    public Long saveOrUpdateFcPreFrRegister(FcPreFrRegisterDTO fcPreFrRegisterDTO) {

        FcPreFrRegister fcPreFrRegister = new FcPreFrRegister();
        //新增
        if (ObjectUtil.isNull(fcPreFrRegisterDTO.getId())) {
            // advanceSource, status, billNo and receiptsType are excluded from the copy so a
            // caller cannot choose them; the server sets all four just below.
            BeanUtils.copyProperties(fcPreFrRegisterDTO, fcPreFrRegister, "advanceSource", "status", "billNo", "receiptsType");

            //校验付款流水号唯一
            boolean isSerialNoExist = checkPaySerialNoExist(fcPreFrRegisterDTO.getPaySerialNo(), fcPreFrRegisterDTO.getReceiptsWay());
            // Hutool Assert.isFalse throws IllegalArgumentException with this message when the
            // serial number is already taken for this receipts way.
            Assert.isFalse(isSerialNoExist, "实收流水号已存在!");

            // The id is assigned here, before the attachments are built, because
            // saveOrUpdateFcRegisterFiles binds new files to this id.
            fcPreFrRegister.setId(idSequence.generateId(FcPreFrRegister.class));
            String billNo = acquireBillNoUtil.getBillNo("preFrBillNo", "YSS");
            fcPreFrRegister.setBillNo(billNo);
            // Fills the base insert fields kept by BaseDaoInitialService, taking the operator from
            // the current context.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcPreFrRegister);
            fcPreFrRegister.setAdvanceSource(PreFrAdvanceSourceEnum.MANUAL_CREATE.getCode());//手工新增
            fcPreFrRegister.setReceiptsType(ReceiptsTypeEnum.OFFLINE.getCode());//线下
            fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue());//未确认
        } else {
            //修改
            fcPreFrRegister = fcPreFrRegisterService.getById(fcPreFrRegisterDTO.getId());
            //收款方式或付款流水号修改了
            if (!StringUtils.equals(fcPreFrRegister.getReceiptsWay(), fcPreFrRegisterDTO.getReceiptsWay()) || !StringUtils.equals(fcPreFrRegister.getPaySerialNo(), fcPreFrRegisterDTO.getPaySerialNo())) {
                //校验付款流水号唯一
                boolean isSerialNoExist = checkPaySerialNoExist(fcPreFrRegisterDTO.getPaySerialNo(), fcPreFrRegisterDTO.getReceiptsWay());
                // The uniqueness check runs only when the way or serial number changed; otherwise
                // the record's own unchanged serial would count as a duplicate of itself.
                Assert.isFalse(isSerialNoExist, "实收流水号已存在!");
            }

            // Full edits are allowed only while the record is UNCHECKED; once it has been
            // confirmed or claimed, only the remark is copied.
            if (StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue())) {
                //状态:未确认
                BeanUtils.copyProperties(fcPreFrRegisterDTO, fcPreFrRegister, "advanceSource", "status", "billNo", "receiptsType");
            } else {
                //只允许修改[备注]
                fcPreFrRegister.setRemark(fcPreFrRegisterDTO.getRemark());
            }
            // Refreshes the update audit fields on both update branches.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);
        }
        //如果收款方式为银行卡    收(付)款银行不为空
        if (StringUtils.equals(fcPreFrRegisterDTO.getReceiptsWay(), FcCommonEnum.PayWayEnum.BANK_PAY.getValue())) {
            // The receipts way comes from the DTO, but the bank is read from the entity, so on a
            // remark-only update the stored bank must satisfy this check.
            Assert.notBlank(fcPreFrRegister.getBank(), "“收款方式”为“银行卡”时必须要填写“收(付)款银行”信息");
            //来源为银行流水时不校验客户付（收）款银行
            if (!StringUtils.equals(fcPreFrRegisterDTO.getAdvanceSource(), PreFrAdvanceSourceEnum.JZ_BANK_FLOW.getCode())) {
                // The customer bank is not required when the DTO's advanceSource is JZ_BANK_FLOW.
                Assert.notBlank(fcPreFrRegister.getCusBank(), "“收款方式”为“银行卡”时必须要填写“客户付（收）款银行”信息");
            }
        }
        //实收金额大于0
        Assert.isTrue(fcPreFrRegisterDTO.getReceiptsMoney().compareTo(BigDecimal.ZERO) > 0, "实收金额必须大于0!");
        // scale() counts written decimals, not value: 10.5 (scale 1) passes, 10.005 (scale 3)
        // fails, and so does 10.500 (scale 3) even though it equals 10.5.
        Assert.isTrue(fcPreFrRegisterDTO.getReceiptsMoney().scale() <= 2, "实收金额小数位最多为两位");
        //所属公司填充
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcPreFrRegisterDTO.getMdmBelongCompanyId());
        // The company must resolve in master data or the save fails.
        Assert.notNull(companyVO, "所属公司不存在!");
        // The company name is always refreshed from master data, so any name the client sent is
        // overwritten.
        fcPreFrRegister.setMdmBelongCompanyName(companyVO.getCompanyName());


        // Returns only the attachments that are new in this request; files already carrying an id
        // are neither copied nor changed.
        List<FcRegisterFile> fcRegisterFiles = saveOrUpdateFcRegisterFiles(fcPreFrRegister.getId(), fcPreFrRegisterDTO.getFrRegisterFileDTOList());


        // The record and its new attachments go to the service in a single call.
        fcPreFrRegisterService.saveOrUpdateFcPreFrRegister(fcPreFrRegister, fcRegisterFiles);


        return fcPreFrRegister.getId();
    }

    /**
     * Template-import insert. Unlike the manual create path it skips the serial-number, bank,
     * amount and company checks and saves no attachments. Audit fields are filled from the
     * bizOperatorInfo passed in.
     */
    public Long importSaveFcPreFrRegister(FcPreFrRegisterDTO fcPreFrRegisterDTO, BizOperatorInfo bizOperatorInfo) {
        FcPreFrRegister fcPreFrRegister = new FcPreFrRegister();
        BeanUtils.copyProperties(fcPreFrRegisterDTO, fcPreFrRegister, "advanceSource", "status", "billNo", "receiptsType");
        fcPreFrRegister.setId(idSequence.generateId(FcPreFrRegister.class));
        String billNo = acquireBillNoUtil.getBillNo("preFrBillNo", "YSS");
        fcPreFrRegister.setBillNo(billNo);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcPreFrRegister,bizOperatorInfo);
        // Marks the source as TEMPLATE_IMPORT; the status starts UNCHECKED like a manual entry, so
        // an import still needs confirming.
        fcPreFrRegister.setAdvanceSource(PreFrAdvanceSourceEnum.TEMPLATE_IMPORT.getCode());//模板导入
        fcPreFrRegister.setReceiptsType(ReceiptsTypeEnum.OFFLINE.getCode());//线下
        fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue());//未确认
        fcPreFrRegisterService.save(fcPreFrRegister);
        return fcPreFrRegister.getId();
    }

    /**
     * Loads one pre-register and adds its attachment DTOs.
     */
    public FcPreFrRegisterVO getFcPreFrRegisterById(Long id) {
        FcPreFrRegister fcPreFrRegister = fcPreFrRegisterService.getById(id);
        FcPreFrRegisterVO fcPreFrRegisterVO = new FcPreFrRegisterVO();
        BeanConvertUtil.copyProperties(fcPreFrRegister, fcPreFrRegisterVO);

        // Files are looked up by this id and PRE_FR_REGISTER type. Claiming moves files to
        // FR_REGISTER and rebinds them to the receipt, so a claimed record shows no files here.
        List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdAndType(id, BusinessTypeEnum.PRE_FR_REGISTER.getCode());
        // When there are no files the list field is simply left unset.
        if (CollUtil.isNotEmpty(fcRegisterFileList)) {
            List<FcRegisterFileDTO> fcRegisterFileDTOList = BeanConvertUtil.convertList(fcRegisterFileList, FcRegisterFileDTO.class);
            fcPreFrRegisterVO.setFrRegisterFileDTOList(fcRegisterFileDTOList);
        }
        return fcPreFrRegisterVO;
    }

    /**
     * Confirms a batch, moving UNCHECKED to UNCLAIMED. Ids that match no row are dropped by
     * listByIds, and one wrong status anywhere fails the whole batch before any row is changed.
     */
    public void confirmFcPreFrRegister(List<Long> idList) {
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        fcPreFrRegisters.forEach(fcPreFrRegister -> Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue()), "只有未确认状态的实收预登记单才能确认"));
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue());//待认领
            // The update audit values must be filled first, because the confirm user and time
            // below are copied from them.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);
            fcPreFrRegister.setConfirmUserId(fcPreFrRegister.getUpdateUserId());
            fcPreFrRegister.setConfirmUserName(fcPreFrRegister.getUpdateUserName());
            fcPreFrRegister.setConfirmTime(fcPreFrRegister.getUpdateTime());
        }

        // All confirmed rows are written in one batch update.
        fcPreFrRegisterService.updateBatchById(fcPreFrRegisters);
    }

    /**
     * Reverses confirm: only UNCLAIMED rows may return to UNCHECKED, and the whole batch is
     * checked first.
     */
    public void cancelConfirmFcPreFrRegister(List<Long> idList) {
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        fcPreFrRegisters.forEach(fcPreFrRegister -> Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue()), "只有待认领状态的实收预登记单才能取消确认"));
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue());//未确认
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);

            // Clearing the confirm fields lets a later confirm stamp a fresh user and time.
            fcPreFrRegister.setConfirmUserId(null);
            fcPreFrRegister.setConfirmUserName(null);
            fcPreFrRegister.setConfirmTime(null);
        }

        fcPreFrRegisterService.updateBatchById(fcPreFrRegisters);
    }

    /**
     * Plain claim: every selected row must already be UNCLAIMED, then the shared claim routine
     * does the work.
     */
    public void claimFcPreFrRegister(FcPreFrRegisterDTO dto) {
        List<Long> idList = dto.getIds();
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        fcPreFrRegisters.forEach(fcPreFrRegister -> Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue()), "只有待认领状态的实收预登记单才能认领"));

        // Settlement type, settlement id and payer come from the request and apply to every
        // selected row.
        claimFcPreFrRegisterCommonOperate(fcPreFrRegisters, dto.getSettlementType(), dto.getSettlementId(), dto.getPayer());
    }

    /**
     * 确认并认领
     */
    public List<FcFrRegisterDTO> confirmAndClaimFcPreFrRegister(FcPreFrRegisterDTO dto) {
        // Confirms whatever is still UNCHECKED, claims the batch, and returns the new receipts
        // with their available amount. It accepts a mix of UNCHECKED and UNCLAIMED rows; any other
        // status fails the batch.
        List<Long> idList = dto.getIds();
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        fcPreFrRegisters.forEach(fcPreFrRegister -> Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue()) || StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue()), "只有待确认/待认领状态的实收预登记单才能确认并认领"));

        //先确认
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            // Rows already UNCLAIMED keep their earlier confirm user and time; only UNCHECKED ones
            // are stamped and logged here.
            if (StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue())) {
                fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue());//待认领
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);
                fcPreFrRegister.setConfirmUserId(fcPreFrRegister.getUpdateUserId());
                fcPreFrRegister.setConfirmUserName(fcPreFrRegister.getUpdateUserName());
                fcPreFrRegister.setConfirmTime(fcPreFrRegister.getUpdateTime());

                // The confirm log entry is written per row, even though the rows themselves are
                // saved only later by the claim routine.
                InnerLog.addLog(fcPreFrRegister.getId(), "预实收登记--确认", InnerLogTypeEnum.FC_PRE_FR_REGISTER.getCode(),null, "确认");
            }
        }
        //再认领
        List<FcFrRegister> fcFrRegisters = claimFcPreFrRegisterCommonOperate(fcPreFrRegisters, dto.getSettlementType(), dto.getSettlementId(), dto.getPayer());

        // 设置认领后剩余的金额
        List<Long> frRegisterIds = fcFrRegisters.stream().map(FcFrRegister::getId).collect(Collectors.toList());
        // Queries account flows for the receipts the claim just created, to read each one's
        // available amount.
        FcAccountFtpQueryDTO queryDTO = new FcAccountFtpQueryDTO();
        queryDTO.setFcFrRegisterIdList(frRegisterIds);
        ApiResponse<List<FcAccountAmountVO>> listApiResponse = fcAccountFtpBiz.queryAccountFtp(queryDTO);
        List<FcAccountAmountVO> fcAccountAmountVOList = listApiResponse.getContent();
        // Copies the receipts to DTOs; availableAmount is then filled from the matching flow
        // result.
        List<FcFrRegisterDTO> fcFrRegisterDTOS = BeanUtil.copyToList(fcFrRegisters, FcFrRegisterDTO.class);
        fcFrRegisterDTOS.forEach(fcFrRegisterDTO -> {
            // Linear search per receipt; if no amount row matches, that DTO's availableAmount is
            // left as copied.
            Optional<FcAccountAmountVO> fcAccountAmountVOOptional = fcAccountAmountVOList.stream().filter(amountVO -> ObjectUtil.equals(amountVO.getFcFrRegisterId(), fcFrRegisterDTO.getId())).findFirst();
            if (fcAccountAmountVOOptional.isPresent()) {
                FcAccountAmountVO fcAccountAmountVO = fcAccountAmountVOOptional.get();
                fcFrRegisterDTO.setAvailableAmount(fcAccountAmountVO.getAvailableAmount());
            }

        });
        // Returned in the same order the claim routine built the receipts.
        return fcFrRegisterDTOS;

    }

    /**
     * Reverses a claim: every row must be CLAIMED, and every receipt created from it must be
     * uncharged-off and have no detail rows. The receipts are then mapped by sourceBillId, so two
     * receipts pointing at the same pre-register make Collectors.toMap throw
     * IllegalStateException.
     */
    public void cancelClaimFcPreFrRegister(List<Long> idList) {
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        fcPreFrRegisters.forEach(fcPreFrRegister -> Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.CLAIMED.getValue()), "只有已认领状态的实收预登记单才能取消认领"));

        // PR_REGISTER is the same source bill type that the claim step writes onto the receipts
        // it creates, so this finds exactly the receipts produced by claiming.
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.queryFrRegisterBySourceBillIdListAndType(idList, SourceBillEnum.PR_REGISTER.getCode());

        //实收单已核销不能取消认领
        String chargeOffCanNotCancelMessage = fcFrRegisters.stream().filter(fcFrRegister -> !StringUtils.equals(fcFrRegister.getChargeOffStatus(), ChargeOffStatusEnum.UN_CHARGE_OFF.getCode())).map(FcFrRegister::getSourceBillNo).collect(Collectors.joining(","));
        // For example, if receipts from P1 and P2 both have a charge-off status other than
        // UN_CHARGE_OFF, the message ends ":P1,P2"; an empty joined string means none did.
        Assert.isTrue(StringUtils.isEmpty(chargeOffCanNotCancelMessage), "以下预收已被核销，不允许取消认领:" + chargeOffCanNotCancelMessage);

        //实收存在明细不能取消认领
        List<Long> fcFrRegisterIds = fcFrRegisters.stream().map(FcFrRegister::getId).collect(Collectors.toList());
        // Any detail row under any of these receipts blocks the cancel.
        List<FcFrRegisterDetail> fcFrRegisterDetails = fcFrRegisterDetailService.queryByFrRegisterIds(fcFrRegisterIds);
        if (CollUtil.isNotEmpty(fcFrRegisterDetails)) {
            List<Long> fcFrRegisterExistDetailIds = fcFrRegisterDetails.stream().map(FcFrRegisterDetail::getFrRegisterId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(fcFrRegisterExistDetailIds)) {
                String message = fcFrRegisters.stream().filter(fcFrRegister -> fcFrRegisterExistDetailIds.contains(fcFrRegister.getId())).map(FcFrRegister::getSourceBillNo).collect(Collectors.joining(","));
                // Always throws here, listing the source bill numbers of the receipts that have
                // details.
                Assert.isTrue(false, "以下预收对应实收存在实收明细，不允许取消认领:" + message);
            }
        }
        //key:pr_register_id,value:fc_fr_register
        Map<Long, FcFrRegister> PreFrToFrMap = fcFrRegisters.stream().collect(Collectors.toMap(FcFrRegister::getSourceBillId, fcFrRegister -> fcFrRegister));

        /*收回账户流水*/
        generateCancelClaimAccountFtp(fcPreFrRegisters, PreFrToFrMap);

        // Runs after the reversing flows were posted, which still needed the settlement id and
        // payer; that is why those fields are cleared only now.
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.UNCLAIMED.getValue());//待认领
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);

            // The claim user and time and all settlement and department fields are reset, so the
            // row returns to UNCLAIMED with no trace of the former counterparty.
            fcPreFrRegister.setClaimUserId(null);
            fcPreFrRegister.setClaimUserName(null);
            fcPreFrRegister.setClaimTime(null);


            fcPreFrRegister.setSettlement(null);
            fcPreFrRegister.setSettlementId(null);
            fcPreFrRegister.setSettlementCode(null);
            fcPreFrRegister.setSettlementType(null);
            fcPreFrRegister.setMdmBusinessDeptId(null);
            fcPreFrRegister.setMdmBusinessDeptName(null);
            fcPreFrRegister.setPayer(null);
        }

        // The updated records and the found receipts go to the service in a single call.
        fcPreFrRegisterService.cancelClaimFcPreFrRegister(fcPreFrRegisters, fcFrRegisters);

    }

    /**
     * Deletes only when every loaded row is UNCHECKED.
     */
    public void removeFcPreFrRegister(List<Long> idList) {
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.listByIds(idList);
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            Assert.isTrue(StringUtils.equals(fcPreFrRegister.getStatus(), FcCommonEnum.ClaimStatusEnum.UNCHECKED.getValue()), "只有未确认状态的实收预登记单才能删除!");
        }
        // The original id list is passed on, so an id with no row is forwarded to the service too.
        fcPreFrRegisterService.removeFcPreFrRegister(idList);
    }


    /**
     * Builds new attachment rows from DTOs without an id, bound to businessId as PRE_FR_REGISTER.
     * DTOs with an id are skipped, so existing files stay as they are. Null or empty input returns
     * an empty list.
     */
    public List<FcRegisterFile> saveOrUpdateFcRegisterFiles(Long businessId, List<FcRegisterFileDTO> fcRegisterFileDTOS) {

        List<FcRegisterFile> fcRegisterFiles = new LinkedList<>();
        if (CollUtil.isNotEmpty(fcRegisterFileDTOS)) {
            for (FcRegisterFileDTO fcRegisterFileDTO : fcRegisterFileDTOS) {
                FcRegisterFile fcRegisterFile = new FcRegisterFile();
                //修改就不修改文件了
                if (ObjectUtil.isNull(fcRegisterFileDTO.getId())) {
                    // Gives the file a fresh id and its insert fields before the business binding
                    // is set.
                    initFcRegisterFile(fcRegisterFile);
                    fcRegisterFile.setBusinessType(BusinessTypeEnum.PRE_FR_REGISTER.getCode());
                    fcRegisterFile.setBusinessId(businessId);
                    fcRegisterFile.setFileUrl(fcRegisterFileDTO.getFileUrl());
                } else {
                    continue;
                }

                fcRegisterFiles.add(fcRegisterFile);

            }
        }
        return fcRegisterFiles;
    }

    /**
     * Prepares a new receipt with its own id, an "SS"-prefixed bill number from the "frBillNo"
     * sequence, and insert fields.
     */
    private void initFcFrRegister(FcFrRegister fcFrRegister) {
        fcFrRegister.setId(idSequence.generateId(FcFrRegister.class));
        String billNo = acquireBillNoUtil.getBillNo("frBillNo", "SS");
        fcFrRegister.setBillNo(billNo);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegister);
    }

    /**
     * Assigns a new id and insert fields. Claiming also calls this on files it has moved, so they
     * are saved under new ids.
     */
    private void initFcRegisterFile(FcRegisterFile fcRegisterFile) {
        fcRegisterFile.setId(idSequence.generateId(FcRegisterFile.class));
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcRegisterFile);
    }


    /**
     * Posts one positive account flow per claimed row under entry rule "RZGZ001", linking the
     * pre-register and its new receipt. customerId takes the settlement id whatever the settlement
     * type is.
     */
    private void generateClaimAccountFtp(List<FcPreFrRegister> fcPreFrRegisters, Map<Long, FcFrRegister> PreFrToFrMap) {
        List<FcAccountFtpDTO> fcAccountFtpDTOS = new LinkedList<>();
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            fcAccountFtpDTO.setCustomerId(fcPreFrRegister.getSettlementId());
            fcAccountFtpDTO.setEntryRegulationNo("RZGZ001");
            fcAccountFtpDTO.setSourceBillId(fcPreFrRegister.getId());
            fcAccountFtpDTO.setSourceBill(SourceBillEnum.PR_REGISTER.getCode());
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.PR_REGISTER.getCode());
            fcAccountFtpDTO.setSourceBillNo(fcPreFrRegister.getBillNo());
            fcAccountFtpDTO.setOppositeMessage(fcPreFrRegister.getPayer());
            fcAccountFtpDTO.setPayType(fcPreFrRegister.getReceiptsType());
            fcAccountFtpDTO.setPayWay(fcPreFrRegister.getReceiptsWay());
            fcAccountFtpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());
            fcAccountFtpDTO.setAmount(fcPreFrRegister.getReceiptsMoney());
            fcAccountFtpDTO.setCurrency(fcPreFrRegister.getCurrency());
            fcAccountFtpDTO.setSerialNo(fcPreFrRegister.getPaySerialNo());
            fcAccountFtpDTO.setRemark(fcPreFrRegister.getRemark());
            // Every row has an entry, because the claim routine adds one to the map for each row
            // before calling here.
            FcFrRegister fcFrRegister = PreFrToFrMap.get(fcPreFrRegister.getId());
            fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
            fcAccountFtpDTO.setFcFrRegisterId(fcFrRegister.getId());
            fcAccountFtpDTOS.add(fcAccountFtpDTO);
        }

        // A failed response and any exception from the call both end as a Hutool assertion
        // exception with that message, which aborts the claim before the service saves anything.
        try {
            ApiResponse<Void> saveFtpResponse = fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOS);
            Assert.isTrue(saveFtpResponse.isSuccess(), saveFtpResponse.getDesc());
        } catch (Exception e) {
            Assert.isTrue(false, e.getMessage());
        }
    }

    /**
     * 常规认领与确认并认领共用功能
     */
    private List<FcFrRegister> claimFcPreFrRegisterCommonOperate(List<FcPreFrRegister> fcPreFrRegisters, String settlementType, Long settlementId, String payer) {
        // Shared by claim and confirm-and-claim. It validates serial numbers and the counterparty,
        // builds one receipt per row and moves the attachments, then posts account flows, saves
        // and logs. It returns the new receipts; any failed check throws before the final save.
        List<Long> idList = fcPreFrRegisters.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<FcFrRegister> fcFrRegisters = new LinkedList<>();
        Map<Long, FcFrRegister> preFrToFrMap = new HashMap<>();

        //校验实收表的流水号不存在(包括业务数据)
        List<FcFrRegisterDTO> queryPaySerialNoDTOS = new LinkedList<>();
        // Each row queries its pay serial number, plus its accountLogId treated as a serial when
        // present. For example, two rows with one accountLogId make three query DTOs.
        fcPreFrRegisters.forEach(fcPreFrRegister -> {
            FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
            fcFrRegisterDTO.setPaySerialNo(fcPreFrRegister.getPaySerialNo());
            fcFrRegisterDTO.setReceiptsWay(fcPreFrRegister.getReceiptsWay());
            queryPaySerialNoDTOS.add(fcFrRegisterDTO);
            if (StringUtils.isNotBlank(fcPreFrRegister.getAccountLogId())) {

                FcFrRegisterDTO fcFrRegisterDTOByAccountLogId = new FcFrRegisterDTO();
                fcFrRegisterDTOByAccountLogId.setPaySerialNo(fcPreFrRegister.getAccountLogId());
                fcFrRegisterDTOByAccountLogId.setReceiptsWay(fcPreFrRegister.getReceiptsWay());
                queryPaySerialNoDTOS.add(fcFrRegisterDTOByAccountLogId);
            }
        });

        List<FcFrRegister> queryPaySerialNoRegisters = fcFrRegisterService.queryFcFrRegisterByPaySerialNo(queryPaySerialNoDTOS);
        // Any existing receipt matching a serial under the same receipts way fails the claim, and
        // the message lists the matching serials.
        Assert.isTrue(CollUtil.isEmpty(queryPaySerialNoRegisters), "以下预收的的实收流水号已经存在于实收，无法继续认领:【" + queryPaySerialNoRegisters.stream().map(FcFrRegister::getPaySerialNo).collect(Collectors.joining(",")) + "】");

        Set<String> payerNames = new HashSet<>();
        // "1" selects the customer branch below and "2" the supplier branch; anything else is
        // rejected.
        Assert.isTrue(StringUtils.equals(settlementType, "1") || StringUtils.equals(settlementType, "2"), "结算对象类型仅能为客户/供应商");

        // The payer is normalised once here and then stored on every row and checked against the
        // customer's payment accounts.
        payer = StringUtil.processPayerName(payer).trim();

        String settlement = null;
        String settlementCode = null;
        Long mdmBusinessDeptId = null;
        String mdmBusinessDeptName = null;
        // The customer path must find the payer among the customer's payment account names (when
        // that check is enabled) and fills the department fields from the customer.
        if (settlementType.equals("1")) {
            //判断付款人是否在客户的付款信息里，不在则返回错误提示
            Assert.isTrue(isPayerNameExistInCustomerPayments(settlementId, payer), "未能在该客户付款信息的账户名中匹配到该付款人");
            CustomerVO customerVO = cusAdapter.queryCustomerInfo(settlementId).getContent();
            settlementCode = customerVO.getCustomerCode();
            settlement = customerVO.getCustomerName();
            mdmBusinessDeptId = customerVO.getMdmDepartmentId();
            mdmBusinessDeptName = customerVO.getMdmDepartmentName();
        }
        // The supplier path fills only the code and name, so the department id and name stay null
        // on both the rows and the receipts.
        if (settlementType.equals("2")) {
            SupplierDTO supplierDTO = new SupplierDTO();
            supplierDTO.setId(settlementId);
            SupplierVO supplierVO = mdmAdapter.selectSupplierVO(supplierDTO);
            settlementCode = supplierVO.getSupplierCode();
            settlement = supplierVO.getSupplierName();
        }


        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            // Collects each row's flowPayer; after the loop the set must hold exactly one value.
            // Rows "A" and "B" give size 2, and an empty batch gives 0, and either fails before
            // anything is saved.
            payerNames.add(fcPreFrRegister.getFlowPayer());
            fcPreFrRegister.setStatus(FcCommonEnum.ClaimStatusEnum.CLAIMED.getValue());//已认领
            // Audit values come first, because the claim user and time are copied from them.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPreFrRegister);
            fcPreFrRegister.setClaimUserId(fcPreFrRegister.getUpdateUserId());
            fcPreFrRegister.setClaimUserName(fcPreFrRegister.getUpdateUserName());
            fcPreFrRegister.setClaimTime(fcPreFrRegister.getUpdateTime());

            fcPreFrRegister.setSettlementId(settlementId);
            fcPreFrRegister.setSettlementType(settlementType);
            fcPreFrRegister.setSettlement(settlement);
            fcPreFrRegister.setSettlementCode(settlementCode);
            fcPreFrRegister.setMdmBusinessDeptId(mdmBusinessDeptId);
            fcPreFrRegister.setMdmBusinessDeptName(mdmBusinessDeptName);
            fcPreFrRegister.setPayer(payer);//校正付款人

            // Each row gets its own new receipt, and its source bill type, number and id point
            // back to the pre-register.
            FcFrRegister fcFrRegister = new FcFrRegister();
            initFcFrRegister(fcFrRegister);
            fcFrRegister.setSourceBillType(SourceBillEnum.PR_REGISTER.getCode());
            fcFrRegister.setSourceBillNo(fcPreFrRegister.getBillNo());
            fcFrRegister.setSourceBillId(fcPreFrRegister.getId());

            fcFrRegister.setSettlement(fcPreFrRegister.getSettlement());
            fcFrRegister.setSettlementId(fcPreFrRegister.getSettlementId());
            fcFrRegister.setSettlementNo(fcPreFrRegister.getSettlementCode());
            fcFrRegister.setSettlementType(fcPreFrRegister.getSettlementType());
            fcFrRegister.setMdmBusinessDeptId(fcPreFrRegister.getMdmBusinessDeptId());
            fcFrRegister.setMdmBusinessDeptName(fcPreFrRegister.getMdmBusinessDeptName());
            fcFrRegister.setMdmBelongCompanyId(fcPreFrRegister.getMdmBelongCompanyId());
            fcFrRegister.setMdmBelongCompanyName(fcPreFrRegister.getMdmBelongCompanyName());

            fcFrRegister.setPayer(payer);//校正付款人
            // This second call replaces the previous one, so the receipt's payer ends up as the
            // settlement name while the row keeps the normalised payer.
            fcFrRegister.setPayer(fcPreFrRegister.getSettlement());//付款人取结算对象名称
            fcFrRegister.setFlowPayer(fcPreFrRegister.getFlowPayer());//流水付款人

            fcFrRegister.setReceiptsType(fcPreFrRegister.getReceiptsType());
            fcFrRegister.setReceiptsWay(fcPreFrRegister.getReceiptsWay());
            fcFrRegister.setCusAccount(fcPreFrRegister.getCusCustomerAccount());
            fcFrRegister.setCusBank(fcPreFrRegister.getCusBank());
            fcFrRegister.setReceiptsMoney(fcPreFrRegister.getReceiptsMoney());
            // The amount still to be verified starts equal to the full receipts money.
            fcFrRegister.setShouldUnVerificationMoney(fcPreFrRegister.getReceiptsMoney());
            fcFrRegister.setCurrency(fcPreFrRegister.getCurrency());
            fcFrRegister.setReceiptsTime(fcPreFrRegister.getReceiptsTime());
            fcFrRegister.setPaySerialNo(fcPreFrRegister.getPaySerialNo());
            fcFrRegister.setAccount(fcPreFrRegister.getAccount());
            fcFrRegister.setBank(fcPreFrRegister.getBank());
            fcFrRegister.setTransferRemark(fcPreFrRegister.getTransferRemark());

            //复制备注信息
            fcFrRegister.setRemark(fcPreFrRegister.getRemark());
            //核销状态：未核销
            fcFrRegister.setChargeOffStatus(ChargeOffStatusEnum.UN_CHARGE_OFF.getCode());
            //预实收变成实收-确认状态需要为已确认
            fcFrRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());

            // The map links each pre-register id to its receipt, for moving files and for posting
            // flows.
            fcFrRegisters.add(fcFrRegister);
            preFrToFrMap.put(fcPreFrRegister.getId(), fcFrRegister);
        }

        //付款人不一样的不能合并认领
        Assert.isTrue(payerNames.size() == 1, "页面已过期，请刷新后重新勾选认领");

        //文件转移到实收
        List<FcRegisterFile> fcRegisterFiles = fcRegisterFileService.queryByBusinessIdsAndType(idList, BusinessTypeEnum.PRE_FR_REGISTER.getCode());
        // Each moved file is retyped to FR_REGISTER, rebound to its row's receipt and given a
        // fresh id. The lookup always hits, because the files were queried by these same row ids.
        for (FcRegisterFile fcRegisterFile : fcRegisterFiles) {
            FcFrRegister fcFrRegister = preFrToFrMap.get(fcRegisterFile.getBusinessId());
            fcRegisterFile.setBusinessType(BusinessTypeEnum.FR_REGISTER.getCode());
            fcRegisterFile.setBusinessId(fcFrRegister.getId());
            initFcRegisterFile(fcRegisterFile);
        }
        // Flows are posted before the database save, so a flow failure throws before any claimed
        // row or receipt is written.
        this.generateClaimAccountFtp(fcPreFrRegisters, preFrToFrMap);
        // Rows, receipts and moved files are handed to the service in one call.
        fcPreFrRegisterService.claimFcPreFrRegister(fcPreFrRegisters, fcFrRegisters, fcRegisterFiles);
        // One claim log per pre-register id, then one creation log per new receipt.
        idList.forEach(id -> InnerLog.addLog(id, "实收预登记--认领", InnerLogTypeEnum.FC_PRE_FR_REGISTER.getCode(),null, "实收预登记--认领"));

        List<Long> frRegisterIds = fcFrRegisters.stream().map(FcFrRegister::getId).collect(Collectors.toList());
        frRegisterIds.forEach(id -> InnerLog.addLog(id, "实收预登记-认领", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),null, "新增"));
        // The returned receipts carry their new ids and bill numbers, which confirm-and-claim uses
        // to look up amounts.
        return fcFrRegisters;
    }

    /**
     * Mirrors the claim flow under entry rule "RZGZ002" with the amount negated, e.g. 100.00
     * becomes -100.00. It relies on the settlement id and payer still being set on each row.
     */
    private void generateCancelClaimAccountFtp(List<FcPreFrRegister> fcPreFrRegisters, Map<Long, FcFrRegister> PreFrToFrMap) {
        List<FcAccountFtpDTO> fcAccountFtpDTOS = new LinkedList<>();
        for (FcPreFrRegister fcPreFrRegister : fcPreFrRegisters) {
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            fcAccountFtpDTO.setCustomerId(fcPreFrRegister.getSettlementId());
            fcAccountFtpDTO.setEntryRegulationNo("RZGZ002");
            fcAccountFtpDTO.setSourceBillId(fcPreFrRegister.getId());
            fcAccountFtpDTO.setSourceBill(SourceBillEnum.PR_REGISTER.getCode());
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.PR_REGISTER.getCode());
            fcAccountFtpDTO.setSourceBillNo(fcPreFrRegister.getBillNo());
            fcAccountFtpDTO.setOppositeMessage(fcPreFrRegister.getPayer());
            fcAccountFtpDTO.setPayType(fcPreFrRegister.getReceiptsType());
            fcAccountFtpDTO.setPayWay(fcPreFrRegister.getReceiptsWay());
            fcAccountFtpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());
            fcAccountFtpDTO.setAmount(fcPreFrRegister.getReceiptsMoney().negate());
            fcAccountFtpDTO.setCurrency(fcPreFrRegister.getCurrency());
            fcAccountFtpDTO.setSerialNo(fcPreFrRegister.getPaySerialNo());
            fcAccountFtpDTO.setRemark(fcPreFrRegister.getRemark());

            FcFrRegister fcFrRegister = PreFrToFrMap.get(fcPreFrRegister.getId());
            fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
            fcAccountFtpDTO.setFcFrRegisterId(fcFrRegister.getId());
            fcAccountFtpDTOS.add(fcAccountFtpDTO);
        }

        try {
            ApiResponse<Void> saveFtpResponse = fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOS);
            Assert.isTrue(saveFtpResponse.isSuccess(), saveFtpResponse.getDesc());
        } catch (Exception e) {
            Assert.isTrue(false, e.getMessage());
        }
    }


    /**
     * True when any pre-register already holds this serial number under this receipts way; the
     * middle query argument is passed as null.
     */
    public boolean checkPaySerialNoExist(String paySerialNo, String receiptsWay) {
        List<FcPreFrRegister> fcPreFrRegisters = fcPreFrRegisterService.queryFcPreFrRegisterByPaySerialNo(paySerialNo, null, receiptsWay);
        return CollUtil.isNotEmpty(fcPreFrRegisters);
    }


    /**
     * Adds claim_time >= (today minus N days) to the search, with N from
     * FC_PRE_FR_REGISTER_DISPLAY_TIME; 30 means claimed within the last 30 days. A missing or
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    public void filterByClaimTime(CommonSearchRequest queryDataRequest) {
        //取配置项
        String displayTimeString = synTableRedisRepository.getSystemConfigValue("FC_PRE_FR_REGISTER_DISPLAY_TIME");
        int displayTime = Integer.parseInt(displayTimeString);
        //从当前往前推配置项天数
        Date date = DateUtil.addDate(Calendar.DATE, -displayTime);
        String dateString = DateUtil.dateToDateString(date);
        SearchCondition searchCondition = new SearchCondition();
        searchCondition.setColumnName("claim_time");
        searchCondition.setPreConditionRelation(ConditionRelation.AND);
        searchCondition.setSearchType(SearchType.GE);
        searchCondition.setSearchValue(dateString);
        // The condition is AND-ed onto the request's existing list, which must be non-null.
        queryDataRequest.getSearchCondition().add(searchCondition);
    }

    /**
     * Property names used to build COLUMN_LIST.
     */
    private static ArrayList<String> getColumnList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("billNo");
        list.add("paySerialNo");
        return list;
    }


    /**
     * 判断付款人是否在客户的付款信息里 true存在，false不存在
     */
    public boolean isPayerNameExistInCustomerPayments(Long customerId, String payerName) {
        //配置项开启时才校验
        String flag = synTableRedisRepository.getSystemConfigValue("FC_FR_REGISTER_CHECK_CUS_PAYMENTS");
        // The customer payment check applies only when the config equals YES; otherwise any payer
        // passes.
        if (StringUtils.equals(flag, FcCommonEnum.YesOrNoStrEnum.YES.getValue())) {
            List<CustomerPaymentInfoVO> customerPaymentInfoVOS = cusAdapter.queryCustomerPaymentsByCusId(customerId);
            // A customer with no payment info fails with its own message instead of returning
            // false.
            Assert.notEmpty(customerPaymentInfoVOS, "该客户下没有付款信息");

            // Account names must match the payer exactly, case included.
            List<CustomerPaymentInfoVO> matchList = customerPaymentInfoVOS.stream().filter(customerPaymentInfoVO -> StringUtils.equals(customerPaymentInfoVO.getAccountName(), payerName)).collect(Collectors.toList());
            return CollUtil.isNotEmpty(matchList);
        }
        return true;
    }


    /**
     * Compares a payer with a possibly masked bank-flow payer and throws on mismatch. The length
     * check is on only when its config value is YES.
     */
    private void isFlowPayerSameAsPayer(String flowPayer, String payer) {
        boolean isCheckLength = true;
        String fcPreFrRegisterClaimPayerSameLength = synTableRedisRepository.getSystemConfigValue("FC_PRE_FR_REGISTER_CLAIM_PAYER_SAME_LENGTH");

        // An empty then-branch keeps isCheckLength true only for a YES value; any other value
        // turns it off.
        if (StringUtils.isNotBlank(fcPreFrRegisterClaimPayerSameLength) && StringUtils.equals(fcPreFrRegisterClaimPayerSameLength, FcCommonEnum.YesOrNoStrEnum.YES.getValue())) {
        } else {
            isCheckLength = false;
        }

        // 匹配中文字符
        final String reg = "[\u2E80-\u2EFF\u2F00-\u2FDF\u31C0-\u31EF\u3400-\u4DBF\u4E00-\u9FFF\uF900-\uFAFF\uD840\uDC00-\uD869\uDEDF\uD869\uDF00-\uD86D\uDF3F\uD86D\uDF40-\uD86E\uDC1F\uD86E\uDC20-\uD873\uDEAF\uD87E\uDC00-\uD87E\uDE1F]+";
        // These four flags decide below whether the length check is skipped for masked names with
        // English letters only.
        boolean isFlowPayerHasChinese = ReUtil.contains(reg, flowPayer);
        boolean isFlowPayerHasEnglish = ReUtil.contains("[a-zA-Z]+", flowPayer);
        boolean isPayerHasChinese = ReUtil.contains(reg, payer);
        boolean isPayerHasEnglish = ReUtil.contains("[a-zA-Z]+", payer);


        //如果流水付款人含有*，并且为英文，而付款人为英文并且不含中文，则不进行长度校验
        if (flowPayer.contains("*") && isFlowPayerHasEnglish && !isFlowPayerHasChinese && isPayerHasEnglish && !isPayerHasChinese) {
            // A masked flow payer with English letters and no match for reg, paired with such a
            // payer, skips the length check even when the config asks for it.
            isCheckLength = false;
        }
        // When the check is on, lengths must be equal, and the masking characters count toward the
        // flow payer's length.
        if (isCheckLength) {
            // 判断“付款人”的字长和“流水付款人”的字长是否一致，不一致则不能认领
            Assert.isTrue(flowPayer.length() == payer.length(), "“付款人”的字长与“流水付款人”的字长不一致，不能认领");
        }
        //判断“付款人”后几位和“流水付款人”中最后一个*号之后的字符是否一致，忽略大小写，不一致则不能认领
        int lastIndexOfAsterisk = StringUtils.lastIndexOf(flowPayer, "*");
        // For example, flowPayer "J***smith" keeps "smith" after its last '*', and payer
        // "JohnSmith" supplies its last five characters, "Smith". The two agree ignoring case once
        // both pass through StringUtil.toDBC, so the claim passes.
        if (lastIndexOfAsterisk != -1) {
            //去掉*号及其前面的字符串
            flowPayer = StringUtils.substring(flowPayer, lastIndexOfAsterisk + 1);
            //取付款人的后几位，
            String matchPayer = StringUtils.substring(payer, payer.length() - flowPayer.length());

            // Only the part after the last '*' is compared, so the masked part of the name is
            // never checked.
            Assert.isTrue(StringUtils.equalsIgnoreCase(StringUtil.toDBC(flowPayer), StringUtil.toDBC(matchPayer)), "付款人”后几位与“流水付款人”*后几位值不一致，不能认领");

        } else {
            //如果流水付款人中没有*号，前后一致
            Assert.isTrue(StringUtils.equalsIgnoreCase(StringUtil.toDBC(flowPayer), StringUtil.toDBC(payer)), "付款人”与“流水付款人”的值不一致，不能认领");
        }

    }


}
