/*
 * Copies uploaded picture ids from a PhotoImageBean list into request beans by reflection. Each
 * field carrying a Remark annotation is matched with the beans whose getRemark() equals the
 * annotation's key. A matching bean with a non-empty temp path and picture id writes that id into
 * the field. The two overloads apply the same steps to two request types.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income;

import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam;
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean;
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean;
import com.alberix.huilaidian.nagent.util.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 把图片ID放入相应请求bean
 */
public class AddPathUtil {
    /**
     * Fills the request in place. The list must be non-null, and a field with no qualifying bean
     * keeps its current value.
     */
    public static void setPatIdtoReqBean(List<PhotoImageBean> photoImageBeanList, ModifyUnionMerchantReqParam reqbean) {
        // Only fields declared on the runtime class itself are scanned; inherited fields are not.
        Field[] declaredFields = reqbean.getClass().getDeclaredFields();//获取属性
        if (null != declaredFields) {
            for (Field field : declaredFields) {
                if (field.isAnnotationPresent(Remark.class)) {//判断是否含有注解
                    Remark remark = field.getAnnotation(Remark.class);
                    int key = remark.key();//获取key值
                    // The loop does not stop at the first match. With remarks 3 and 3 and ids a
                    // then b, the field ends as b, so the later bean wins.
                    for (PhotoImageBean photoImageBean : photoImageBeanList) {
                        // A photo that has a temp path but no picture id yet is skipped.
                        if (photoImageBean.getRemark() == (key) && !StringUtils.isEmpty(photoImageBean.getTempImgPath()) && !StringUtils.isEmpty(photoImageBean.getImgePicId())) {
                            try {
                                // Needed because the target fields may be private; without it, set
                                // throws IllegalAccessException.
                                field.setAccessible(true);//设置是否可以暴力访问
                                field.set(reqbean, photoImageBean.getImgePicId());//设置值
                            } catch (IllegalAccessException e) {
                                // The failure is only printed; the field stays unchanged and the
                                // loops carry on.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching as the overload above, applied to MrchRegReqBean.
     */
    public static void setPatIdtoReqBean(List<PhotoImageBean> photoImageBeanList, MrchRegReqBean reqbean) {
        Field[] declaredFields = reqbean.getClass().getDeclaredFields();//获取属性
        if (null != declaredFields) {
            for (Field field : declaredFields) {
                if (field.isAnnotationPresent(Remark.class)) {//判断是否含有注解
                    Remark remark = field.getAnnotation(Remark.class);
                    int key = remark.key();//获取key值
                    for (PhotoImageBean photoImageBean : photoImageBeanList) {
                        if (photoImageBean.getRemark() == (key) && !StringUtils.isEmpty(photoImageBean.getTempImgPath()) && !StringUtils.isEmpty(photoImageBean.getImgePicId())) {
                            try {
                                field.setAccessible(true);//设置是否可以暴力访问
                                field.set(reqbean, photoImageBean.getImgePicId());//设置值
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
